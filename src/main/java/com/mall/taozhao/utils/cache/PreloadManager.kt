package com.mall.taozhao.utils.cache

/**
 * Keeps the feed's preload tasks (video url to list position). The player stand-in fetches and
 * caches nothing, so a task only records what the feed asked for until it is removed.
 */
class PreloadManager private constructor() {

    private val tasks = LinkedHashMap<String, Int>()

    fun addPreloadTask(url: String, position: Int) {
        tasks[url] = position
    }

    fun removePreloadTask(url: String) {
        tasks.remove(url)
    }

    companion object {
        private val instance by lazy { PreloadManager() }

        fun get() = instance
    }
}

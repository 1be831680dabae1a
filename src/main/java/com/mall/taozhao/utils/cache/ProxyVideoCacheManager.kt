package com.mall.taozhao.utils.cache

import android.content.Context

/**
 * Hands out the video url proxy. The player stand-in can't cache video, so the proxy hands back
 * the url it is given and the player reads it directly.
 */
object ProxyVideoCacheManager {

    private var proxy: UrlProxy? = null

    fun getProxy(context: Context): UrlProxy? = proxy ?: UrlProxy().also { proxy = it }

    class UrlProxy {
        fun getProxyUrl(url: String?) = url
    }
}

package com.mall.lanuchstart.starter

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import com.mall.lanuchstart.starter.task.Task
import com.mall.lanuchstart.starter.utils.DispatcherLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Runs the start-up tasks: each Task on one worker thread, each MainTask on the main thread, in the
 * order they were added. start() returns once every task has run, so the application is ready
 * when onCreate ends.
 */
class TaskDispatcher private constructor() {
    private val tasks = mutableListOf<Task>()

    fun addTask(task: Task): TaskDispatcher {
        tasks.add(task)
        return this
    }

    fun start() {
        val latch = CountDownLatch(tasks.count { !it.runOnMainThread() })
        val executor = Executors.newSingleThreadExecutor()
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        tasks.forEach { task ->
            if (task.runOnMainThread()) {
                if (onMain) runTask(task) else Handler(Looper.getMainLooper()).post { runTask(task) }
            } else {
                executor.execute {
                    try {
                        runTask(task)
                    } finally {
                        latch.countDown()
                    }
                }
            }
        }
        latch.await()
        executor.shutdown()
    }

    private fun runTask(task: Task) {
        val begin = System.currentTimeMillis()
        task.run()
        DispatcherLog.i("${task.javaClass.simpleName} ran in ${System.currentTimeMillis() - begin} ms")
    }

    companion object {
        @JvmStatic
        fun init(context: Context) {
            DispatcherLog.debug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }

        @JvmStatic
        fun createInstance(): TaskDispatcher = TaskDispatcher()
    }
}

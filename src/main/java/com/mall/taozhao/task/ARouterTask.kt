/*
 * Startup task that initializes ARouter with the application. When the dispatcher reports debug
 * mode, it first turns on ARouter logging and debug mode.
 */
package com.mall.taozhao.task

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.lanuchstart.starter.task.Task
import com.mall.lanuchstart.starter.utils.DispatcherLog

class ARouterTask(private val application: Application) : Task() {
    override fun run() {
        // The debug switches are set before init so they already apply while ARouter initializes.
        if (DispatcherLog.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)
    }

}

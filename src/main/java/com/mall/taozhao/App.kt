/*
 * Application entry point, built on Tinker's loader so that a patchable delegate runs with it.
 * onCreate stores the application context in the companion for global access and initialises
 * RongIM. It then registers startup tasks with TaskDispatcher and starts them. After that it
 * excludes font scale from AutoSize, adds a Logger adapter and starts X5 web core setup, whose
 * callback only logs.
 */
package com.mall.taozhao

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.mall.lanuchstart.starter.TaskDispatcher
import com.mall.taozhao.task.ARouterTask
import com.mall.taozhao.task.BuglyTask
import com.mall.taozhao.task.DataBaseTask
import com.mall.taozhao.task.InitKoInTask
import com.mall.taozhao.task.RongIMTask
import com.mall.taozhao.task.WxTask
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.smtt.sdk.QbSdk
import com.tencent.tinker.loader.app.TinkerApplication
import io.rong.imkit.RongIM
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSizeConfig

/**
 * The delegate class name must match ApplicationLike, which the Tinker loader creates by
 * reflection from this string.
 */
class App : TinkerApplication(
    15,
    "com.mall.taozhao.ApplicationLike",
    "com.tencent.tinker.loader.TinkerLoader",
    false
) {
    /**
     * Callback for QbSdk.initX5Environment; only the view-init result is logged.
     */
    private val cb = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(arg0: Boolean) {
            // x5内核初始化完成的回调
            Log.e("0912", " onViewInitFinished is $arg0")
        }

        override fun onCoreInitFinished() {
        }
    }

    companion object {
        private var instance: App? = null
        @delegate:SuppressLint("StaticFieldLeak")
        var context: Context by Delegates.notNull()

        private fun setInstance(app: App) {
            instance = app
        }

        private fun getInstance(): App? {
            if (instance == null) {
                instance = App()
            }
            return instance
        }

        fun get(): App {
            return getInstance()!!
        }
    }

    override fun onCreate() {
        super.onCreate()
        setInstance(this)
        // Set first so the tasks started below can read App.context.
        context = applicationContext
        Log.e("AppHolder", System.currentTimeMillis().toString())
        RongIM.init(applicationContext, "YOUR_RONG_APP_KEY", true)
        TaskDispatcher.init(this)
        TaskDispatcher.createInstance()
            .addTask(InitKoInTask())
            .addTask(WxTask())
            .addTask(DataBaseTask())
            .addTask(RongIMTask())
            .addTask(BuglyTask())
            .addTask(ARouterTask(this))
            .start()

        AutoSizeConfig.getInstance().isExcludeFontScale = true
        Logger.addLogAdapter(AndroidLogAdapter())
        initX5()
    }

    private fun initX5() {
        QbSdk.initX5Environment(applicationContext, cb)
    }
}

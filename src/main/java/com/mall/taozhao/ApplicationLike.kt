/*
 * Tinker delegate that the App loader creates. It installs MultiDex and Tinker support when the
 * base context attaches, then initialises Bugly in onCreate.
 */
package com.mall.taozhao

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.tinker.entry.DefaultApplicationLike

class ApplicationLike(
    application: Application?,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
) {
    val TAG: String = "Tinker.SampleApplicationLike"

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, once the delegate is bound to the real application.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false)
    }

    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onBaseContextAttached(base: Context?) {
        // MultiDex is installed before Beta.installTinker, so classes in secondary dex files can
        // load when Tinker starts.
        super.onBaseContextAttached(base)
        // we use multiDex now!
        MultiDex.install(base)
        // 这里实现SDK初始化，Tinker热修复更新
        Beta.installTinker(this)
    }

    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks?) {
        // Forwards to the hosting application, since the delegate is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks)
    }
}

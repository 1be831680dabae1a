package com.mall.lanuchstart.starter.utils

import android.util.Log

/**
 * Logging of the start-up tasks; debug follows the application's debuggable flag.
 */
object DispatcherLog {
    var debug = false

    @JvmStatic
    fun isDebug(): Boolean = debug

    fun i(msg: String) {
        if (debug) Log.i("TaskDispatcher", msg)
    }
}

package com.mall.taozhao.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Main-thread handler for [callback]: the handler in the looper's queue reaches the callback only
 * through a weak reference, so pending messages do not keep the callback's owner alive; this
 * object holds the strong reference for as long as its owner keeps it.
 */
class WeakHandler(private val callback: Handler.Callback) {

    private val handler = Handler(Looper.getMainLooper(), WeakCallback(WeakReference(callback)))

    private class WeakCallback(private val ref: WeakReference<Handler.Callback>) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean = ref.get()?.handleMessage(msg) ?: false
    }
}

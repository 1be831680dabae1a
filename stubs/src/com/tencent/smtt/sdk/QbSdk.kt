// Stand-in for the Tencent X5 web SDK (com.tencent.smtt.sdk), not served by any registry and
// loading its own browser core at run time: here the system android.webkit.WebView is the core.
package com.tencent.smtt.sdk

import android.content.Context

object QbSdk {
    interface PreInitCallback {
        fun onCoreInitFinished()
        fun onViewInitFinished(isX5Core: Boolean)
    }

    /** There is no X5 core to load: the system core is ready at once, so the view is not X5. */
    fun initX5Environment(context: Context, callback: PreInitCallback?) {
        callback?.onCoreInitFinished()
        callback?.onViewInitFinished(false)
    }
}

// Stand-in for the QQ open SDK (com.tencent.tauth), not served by any registry: it hands shares to
// the QQ app, which is absent here, so a share answers as with QQ not installed.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.os.Bundle

class Tencent private constructor() {
    companion object {
        fun createInstance(appId: String, context: Context?, authorities: String) = Tencent()
    }

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) {
        listener.onError(UiError(-1, "QQ is not installed", null))
    }
}

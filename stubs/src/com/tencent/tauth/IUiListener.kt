// Stand-in for the QQ open SDK (com.tencent.tauth), not served by any registry: it hands shares to
// the QQ app, which is absent here, so a share answers as with QQ not installed.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
}

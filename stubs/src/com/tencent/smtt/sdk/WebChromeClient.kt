// Stand-in for the Tencent X5 web SDK (com.tencent.smtt.sdk), not served by any registry and
// loading its own browser core at run time: here the system android.webkit.WebView is the core.
package com.tencent.smtt.sdk

open class WebChromeClient {
    open fun onProgressChanged(view: WebView?, newProgress: Int) {}
}

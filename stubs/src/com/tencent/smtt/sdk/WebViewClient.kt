// Stand-in for the Tencent X5 web SDK (com.tencent.smtt.sdk), not served by any registry and
// loading its own browser core at run time: here the system android.webkit.WebView is the core.
package com.tencent.smtt.sdk

open class WebViewClient {
    /** false: the web view loads the url itself. */
    open fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false
}

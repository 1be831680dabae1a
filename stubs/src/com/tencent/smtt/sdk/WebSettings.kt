// Stand-in for the Tencent X5 web SDK (com.tencent.smtt.sdk), not served by any registry and
// loading its own browser core at run time: here the system android.webkit.WebView is the core.
package com.tencent.smtt.sdk

/** The X5 settings the app sets, handed on to the settings of the wrapped system web view. */
class WebSettings internal constructor(private val s: android.webkit.WebSettings) {
    enum class LayoutAlgorithm { NARROW_COLUMNS, SINGLE_COLUMN }

    enum class PluginState { ON_DEMAND }

    companion object {
        const val LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE
    }

    var javaScriptEnabled: Boolean
        get() = s.javaScriptEnabled
        set(value) { s.javaScriptEnabled = value }
    var allowFileAccess: Boolean
        get() = s.allowFileAccess
        set(value) { s.allowFileAccess = value }
    var builtInZoomControls: Boolean
        get() = s.builtInZoomControls
        set(value) { s.builtInZoomControls = value }
    var javaScriptCanOpenWindowsAutomatically: Boolean
        get() = s.javaScriptCanOpenWindowsAutomatically
        set(value) { s.javaScriptCanOpenWindowsAutomatically = value }
    var useWideViewPort: Boolean
        get() = s.useWideViewPort
        set(value) { s.useWideViewPort = value }
    var loadWithOverviewMode: Boolean
        get() = s.loadWithOverviewMode
        set(value) { s.loadWithOverviewMode = value }
    var domStorageEnabled: Boolean
        get() = s.domStorageEnabled
        set(value) { s.domStorageEnabled = value }
    var cacheMode: Int
        get() = s.cacheMode
        set(value) { s.cacheMode = value }
    var layoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS
        set(value) {
            field = value
            s.layoutAlgorithm = android.webkit.WebSettings.LayoutAlgorithm.valueOf(value.name)
        }

    fun setSupportZoom(support: Boolean) = s.setSupportZoom(support)

    fun setSupportMultipleWindows(support: Boolean) = s.setSupportMultipleWindows(support)

    fun setGeolocationEnabled(enabled: Boolean) = s.setGeolocationEnabled(enabled)

    fun setAppCacheEnabled(enabled: Boolean) = s.setAppCacheEnabled(enabled)

    fun setAppCacheMaxSize(size: Long) = s.setAppCacheMaxSize(size)

    fun setPluginState(state: PluginState) =
        s.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name))
}

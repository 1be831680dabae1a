/*
 * WebView from the Tencent X5 SDK that configures itself in every constructor. It adds a thin
 * horizontal progress bar as a child, enables JavaScript, zoom, DOM storage and related settings,
 * and installs its own clients. Link navigation stays inside this view, except for URLs containing
 * "exit.html", which post an AccountFinishEvent on the default EventBus instead of loading. The
 * chrome client fills and hides the progress bar as the page loads.
 */
package com.mall.taozhao.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.mall.taozhao.event.AccountFinishEvent
import com.mall.taozhao.ext.log
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus

class X5WebView : WebView {
    private lateinit var mprogressBar: ProgressBar

    constructor(context: Context) : super(context) {
        initWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(
        context,
        attrs,
        style
    ) {
        initWebView(context)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(context: Context) {
        // The horizontal style makes this a determinate bar, which onProgressChanged below fills.
        mprogressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        // Full width, 10 pixels high.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            10
        )
        mprogressBar.layoutParams = params
        mprogressBar.progress = 0
        addView(mprogressBar)

        val webSettings = getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        // Page loads skip the cache and go to the network.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                log(url)
                // Both branches return true, so the SDK never handles the URL itself: exit URLs
                // are dropped after the event is posted, and all others are loaded into this same
                // view.
                return if (url.contains("exit.html")) {
                    EventBus.getDefault().post(AccountFinishEvent())
                    true
                } else {
                    webView.loadUrl(url)
                    true
                }
            }
        }

        webChromeClient = object :WebChromeClient(){
            override fun onProgressChanged(webView: WebView?, i: Int) {
                super.onProgressChanged(webView, i)
                if (i == 100) {
                    mprogressBar.visibility = GONE
                } else {
                    // Shows the bar again when a new load starts after an earlier one finished and
                    // hid it.
                    if (mprogressBar.visibility == GONE)
                        mprogressBar.visibility = VISIBLE
                    mprogressBar.progress = i
                }
            }

        }

    }


}

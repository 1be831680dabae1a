/*
 * Shows a merchant sign-up web page and lets that page finish the screen. A JavaScript object
 * named "Android" is exposed whose submitCooperation method shows a toast and closes the activity.
 */
package com.mall.taozhao.mine.activity

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mall.taozhao.R
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.X5WebView

class JoinActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join)
        findViewById<TextView>(R.id.tv_bar_title).text = "商家入驻"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

        findViewById<X5WebView>(R.id.webview).loadUrl("https://app.market.example/mobile/index/joinus")
        // The injected object is registered on the same webview instance found again here. Only
        // submitCooperation is callable from scripts, because of the @JavascriptInterface
        // annotation.
        findViewById<X5WebView>(R.id.webview).addJavascriptInterface(object {
            @JavascriptInterface
            fun submitCooperation() {
                infoToast("提交成功")
                finish()
            }
        },"Android")

    }

}

/*
 * Shows one advert, topic or article in an X5 WebView. The page is chosen by flags that ARouter
 * injects. initView sets up the status bar and WebView, then starts one coroutine that picks a
 * loader with precedence topic, then article, then ad. Each loader fetches its record by detailId
 * and then switches to the main dispatcher. There it sets the title, tries the optional background
 * and title colours, and loads the HTML body. The share icon runs a separate request whose share
 * type follows the same flag precedence.
 */
package com.mall.taozhao.home.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.yes
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.clickWithTrigger
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.jessyan.autosize.internal.CancelAdapt

/**
 * The Autowired keys below must match the extras the caller puts in the route; a missing extra
 * leaves the field's default.
 */
@Route(path = "/home/adDetailActivity")
class AdDetailActivity : BaseVMActivity(), CancelAdapt {

    @JvmField
    @Autowired(name = "BUNDLE_ARTICLE")
    var isArticle = false

    @JvmField
    @Autowired(name = "BUNDLE_TOPIC")
    var isTopic = false

    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var detailId = ""

    override fun getLayoutId() = R.layout.activity_ad_detail

    override fun getViewModel() = BaseViewModel()

    override fun initTitle() {
        // The flags and detailId stay at their defaults until this inject runs, so it has to
        // happen before initView reads them.
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
    }

    override fun initView() {
        ImmersionBar
            .with(this)
            .statusBarView(findViewById<View>(R.id.bview))
            .fitsSystemWindows(true)
            .init()
        findViewById<WebView>(R.id.webview).apply {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            // Returning true for every URL means the WebView never navigates itself; each link is
            // handed to interceptUrlLoading.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    this@AdDetailActivity.interceptUrlLoading(url)
                    return true
                }
            }
        }
        // Any network or parsing failure is only printed, which leaves the page blank with its
        // default title.
        lifecycle.coroutineScope.launch {
            try {
                // When both flags are true, the topic wins, and shareType follows the same order.
                if (isTopic) {
                    loadTopic()
                } else if (isArticle) {
                    loadArticle()
                } else {
                    loadAd()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The share request is only made inside the checkLogin block, and its response data goes
        // straight into the popup.
        findViewById<ImageView>(R.id.iv_service).clickWithTrigger {
            checkLogin {
                lifecycle.coroutineScope.launch {
                    try {
                        val response = ReposService.getShare(detailId, shareType)
                        XPopup.Builder(this@AdDetailActivity)
                            .asCustom(SharePopupWindow(this@AdDetailActivity, response.data))
                            .show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Recomputed on each read from the injected flags, so it agrees with whichever loader initView
     * chose.
     */
    private val shareType: String
        get() {
            return if (isTopic) {
                "14"
            } else if (isArticle) {
                "1"
            } else {
                "13"
            }
        }

    private suspend fun loadAd() {
        val article = ReposService.getAdDetail(detailId).data
        // All view changes run on the main dispatcher after the suspend fetch returns.
        withContext(Dispatchers.Main) {
            findViewById<TextView>(R.id.tv_bar_title).text = article.title
            // Only the ad page sets the wide viewport with overview mode, so wide ad HTML is
            // zoomed out to fit the screen width.
            findViewById<WebView>(R.id.webview).settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
            }
            findViewById<WebView>(R.id.webview).apply {
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                setVerticalScrollbarOverlay(false)
                setHorizontalScrollbarOverlay(false)
            }
            //背景色
            article.dcolor.isNotEmpty().yes {
                // Color.parseColor throws for an unrecognised string such as "#12G". The catch
                // then keeps the default colours and still lets the content load below.
                try {
                    findViewById<View>(R.id.bview).setBackgroundColor(Color.parseColor(article.dcolor))
                    findViewById<ConstraintLayout>(R.id.cl_title).setBackgroundColor(Color.parseColor(article.dcolor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //标题色
            article.bcolor.isNotEmpty().yes {
                try {
                    findViewById<TextView>(R.id.tv_bar_title).setTextColor(Color.parseColor(article.bcolor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The content is placed after an opening body tag that carries the inline margin
            // style. A null base URL gives relative links in the content no base to resolve
            // against.
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, "<body style='margin:0px;margin-bottom:-50px;padding:-0px'>" + article.content, "text/html", "utf-8", null)
        }
    }

    private suspend fun loadTopic() {
        val topic = ReposService.getTopicDetail(detailId).data
        withContext(Dispatchers.Main) {
            findViewById<TextView>(R.id.tv_bar_title).text = topic.title
            //背景色
            topic.dcolor?.isNotEmpty()?.yes {
                try {
                    findViewById<View>(R.id.bview).setBackgroundColor(Color.parseColor(topic.dcolor))
                    findViewById<ConstraintLayout>(R.id.cl_title).setBackgroundColor(Color.parseColor(topic.dcolor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //标题色
            topic.bcolor?.isNotEmpty()?.yes {
                try {
                    findViewById<TextView>(R.id.tv_bar_title).setTextColor(Color.parseColor(topic.bcolor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, "<body style='margin:0px;margin-bottom:-50px;padding:-0px'>" + topic.content, "text/html", "utf-8", null)
        }
    }

    private suspend fun loadArticle() {
        val article = ReposService.getArticleDetail(detailId).data
        withContext(Dispatchers.Main) {
            findViewById<TextView>(R.id.tv_bar_title).text = article.title
            //背景色
            article.dcolor.isNotEmpty().yes {
                try {
                    findViewById<View>(R.id.bview).setBackgroundColor(Color.parseColor(article.dcolor))
                    findViewById<ConstraintLayout>(R.id.cl_title).setBackgroundColor(Color.parseColor(article.dcolor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //标题色
            article.bcolor.isNotEmpty().yes {
                try {
                    findViewById<TextView>(R.id.tv_bar_title).setTextColor(Color.parseColor(article.bcolor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Unlike the ad and topic pages, this wrapper sets no negative bottom margin, so
            // article content keeps its full height.
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, "<body style='margin:0;padding:0'>" + article.content, "text/html", "utf-8", null)
        }
    }
}

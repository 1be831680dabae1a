/*
 * Shows one article chosen by id in a screen with a back button and a title bar. ARouter injection
 * fills id and the bar title from intent extras. The view model then supplies the article's detail
 * through LiveData, which fills the text views and an HTML body in a WebView. initData depends on
 * id having been injected during initView.
 */
package com.mall.taozhao.home.activity

import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.time5
import com.mall.taozhao.home.viewmodel.RichTextViewModel
import com.mall.taozhao.utils.clickWithTrigger
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Route(path = "/home/richText3Activity")
class RichText3Activity : BaseVMActivity() {
    /**
     * Resolved through Koin on first access; NONE skips locking, so this should only be touched
     * from the main thread.
     */
    private val viewModel: RichTextViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RichTextViewModel>()
    }
    override fun getViewModel(): BaseViewModel = viewModel

    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var id = ""

    @JvmField
    @Autowired(name = "BUNDLE_ARTICLE")
    var title = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_rich_text3
    }

    override fun initView() {
        // Must come before the title read below, otherwise the bar shows the empty default.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = title
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initData() {
        // Every emission rewrites all four views from it.data.
        viewModel.getArticleDetail(id).observe(this) {
            val data = it.data

            findViewById<TextView>(R.id.tv_title).text = data.title
            findViewById<TextView>(R.id.tv_time).text = data.createtime.time5()
            findViewById<TextView>(R.id.tv_default).text = data.author + "(转发:" + data.source + ")"

            // A null base URL and history URL render content as a standalone HTML string decoded
            // as UTF-8.
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, data.content, "text/html", "utf-8", null)
        }
    }
}

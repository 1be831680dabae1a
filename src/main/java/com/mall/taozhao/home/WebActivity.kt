/*
 * Shows a web page in an in-app screen, with the title and address passed in as routing extras.
 * The screen closes itself when an account-finish event is broadcast. ARouter fills name and url,
 * the status bar is styled, and then the page loads. The activity registers with the default
 * EventBus when it is created and unregisters when it is destroyed, so the subscriber only gets
 * events while the screen is alive.
 */
package com.mall.taozhao.home

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.AccountFinishEvent
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_web.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/home/webActivity")
class WebActivity : BaseVMActivity() {

    @JvmField
    @Autowired(name = "BUNDLE_NAME")
    var name: String = ""

    @JvmField
    @Autowired(name = "BUNDLE_URL")
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        // Injection must run before name and url are read; otherwise they hold their empty defaults.
        ARouter.getInstance().inject(this)
        tv_bar_title.text = name
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#007AC9")
            .statusBarDarkFont(false)
            .init()

        webview.loadUrl(url)
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * Events arrive on the main thread, so finish() runs on the UI thread no matter which thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccountFinishEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate; without it the bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}

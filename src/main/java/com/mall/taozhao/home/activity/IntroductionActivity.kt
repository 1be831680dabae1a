/*
 * Shows a text passed in the "BUNDLE_CONTENT" extra under a fixed title, and is opened through its
 * ARouter route path. initView injects the field through ARouter before displaying it, so the view
 * shows the passed value rather than the empty default.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.clickWithTrigger

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_introduction.*

@Route(path = "/home/introductionActivity")
class IntroductionActivity : BaseVMActivity() {
    override fun getViewModel(): BaseViewModel = BaseViewModel()
    override fun getLayoutId(): Int = R.layout.activity_introduction


    // A plain public field lets the injector assign content directly.
    @JvmField
    @Autowired(name = "BUNDLE_CONTENT")
    var content :String = ""

    override fun initTitle() {
        tv_bar_title.text = "经营范围"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Must run before the next line, or the empty default is shown.
        ARouter.getInstance().inject(this)
        tv_introduction.text = content
    }
}

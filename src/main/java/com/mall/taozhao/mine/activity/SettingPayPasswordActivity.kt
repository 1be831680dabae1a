/*
 * Screen for setting a payment password: it uses its own layout, sets the title, and the back
 * button closes it.
 */
package com.mall.taozhao.mine.activity

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_setting_pay_password.*

class SettingPayPasswordActivity : BaseVMActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_pay_password
    }

    override fun getViewModel(): BaseViewModel {
        // A fresh base view model is returned, since this screen keeps no state of its own.
        return BaseViewModel()
    }

    override fun initView() {
        tv_bar_title.text = "设置支付密码"
        rl_back.clickWithTrigger { finish() }
    }
}

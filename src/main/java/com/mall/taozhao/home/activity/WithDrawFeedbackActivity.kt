/*
 * Shows the result of a withdrawal: both buttons only finish the screen, and the two labels are
 * filled from the BUNDLE_WITHDRAW_NAME and BUNDLE_WITHDRAW_MONEY extras set by WithDrawActivity,
 * or left empty when those extras are absent.
 */
package com.mall.taozhao.home.activity

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_with_draw_feedback.*

class WithDrawFeedbackActivity : BaseVMActivity() {
    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.activity_with_draw_feedback

    override fun initView() {
        tv_bar_title.text="提现详情"

        rl_back.clickWithTrigger { finish() }

        tv_knows.clickWithTrigger { finish() }

        tv_bank_info.text=intent.extras?.getString("BUNDLE_WITHDRAW_NAME") ?: ""

        tv_bank_money.text=intent.extras?.getString("BUNDLE_WITHDRAW_MONEY") ?: ""

    }
}

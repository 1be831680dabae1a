/*
 * Shows the page confirming that a payment went through, with the bar title set to "支付成功". It
 * offers three ways out: back, view order and go home. The back and go-home buttons only close
 * this page. View order first opens the order list and then closes this page.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger

/**
 * @Description 支付成功
 */
@Route(path = "/order/paySuccessActivity")
class PaySuccessActivity : BaseVMActivity() {

    override fun getViewModel(): BaseViewModel = BaseViewModel()
    override fun getLayoutId(): Int = R.layout.activity_pay_success

    override fun initView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "支付成功"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

        //查看订单
        findViewById<TextView>(R.id.tv_view_order).clickWithTrigger {
            // The order screen is started before finish() so this page is no longer on the stack,
            // and backing out of the orders screen skips past it.
            ActivityUtils.startOrderActivity(this)
            finish()
        }

        //返回首页
        findViewById<TextView>(R.id.tv_go_home).clickWithTrigger {
            finish()
        }
    }
}

/*
 * Shows a payment-success screen reachable by the /mine/topUpSuccessActivity route, with two
 * exits. The wallet button only closes it, while the home button first posts GoHomeEvent so that
 * subscribers also finish.
 */
package com.mall.taozhao.mine.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.GoHomeEvent
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_topup_success.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/topUpSuccessActivity")
class TopUpSuccessActivity : BaseVMActivity() {
    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "支付页面"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        tv_view_wallet.clickWithTrigger {
            finish()
        }
        tv_go_home.clickWithTrigger {
            EventBus.getDefault().post(GoHomeEvent())
            finish()
        }
    }

    override fun getViewModel(): BaseViewModel {
        // Returns a new BaseViewModel on each call, because this screen loads no data.
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topup_success
    }
}

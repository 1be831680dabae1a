/*
 * Runs a payment screen for one order, letting the user choose between wallet, WeChat, Alipay and
 * offline transfer. ARouter injection fills the order fields from intent extras, and initData
 * copies them into PayViewModel. The chosen method lives in payViewModel.payType: row clicks write
 * it, and a single observer redraws the radio buttons and the pay-button label. Paying either
 * opens voucher upload (for transfer) or calls payOrder, whose outcome comes back through
 * OnPayListener or a WxPaySuccessEvent and ends in goSuccessPage. EventBus is registered in
 * onCreate and unregistered in onDestroy, so the subscribers below only receive events while the
 * activity exists.
 */
package com.mall.taozhao.mine.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.event.WxPaySuccessEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.PayViewModel
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import kotlin.concurrent.thread
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/order/payActivity")
@SuppressLint("SetTextI18n")
class PayActivity : BaseVMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "支付页面"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }


    val payViewModel by viewModel<PayViewModel>()
    override fun getViewModel(): BaseViewModel = payViewModel
    override fun getLayoutId(): Int = R.layout.activity_pay
    @JvmField
    @Autowired(name = "BUNDLE_ORDER_ID")
    var orderId = ""

    @JvmField
    @Autowired(name = "BUNDLE_ORDER_AMOUNT")
    var amount = ""

    @JvmField
    @Autowired(name = "BUNDLE_BROKER_ID")
    var brokerId: String? = ""

    @JvmField
    @Autowired(name = "BUNDLE_BROKER_NAME")
    var brokerName = ""

    @JvmField
    @Autowired(name = "BUNDLE_ORDER_NO")
    var orderNo = ""

    @JvmField
    @Autowired(name = "BUNDLE_GROUP")
    var isGroup = false

    @JvmField
    @Autowired(name = "BUNDLE_LICENSE")
    var isLicense: Boolean? = false

    @JvmField
    @Autowired(name = "BUNDLE_VIP")
    var isVip: Boolean? = false

    override fun initView() {
        // Must run before any field below is read; until it does, orderId, brokerId, isVip and the
        // rest hold their declared defaults.
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_wallet).clickWithTrigger {
            payViewModel.payType.value = payViewModel.typeWallet
        }
        findViewById<RelativeLayout>(R.id.rl_wehchat).clickWithTrigger {
            payViewModel.payType.value = payViewModel.typeWeChat
        }
        findViewById<RelativeLayout>(R.id.rl_alipay).clickWithTrigger {
            payViewModel.payType.value = payViewModel.typeAliPay
        }
        findViewById<RelativeLayout>(R.id.rl_transfer).clickWithTrigger {
            payViewModel.payType.value = payViewModel.typeTransfer
        }
        findViewById<TextView>(R.id.tv_refresh_price).clickWithTrigger {
            // Only a successful response updates the shown amount; payViewModel.amount and the
            // pay-button label keep the earlier value.
            payViewModel.refreshOrderPrice(orderId).observe(this@PayActivity) { response ->
                if (response.code.isRequestSuccess()) {
                    findViewById<TextView>(R.id.tv_amount).text = response.data.amount
                }
            }
        }
        findViewById<TextView>(R.id.tv_view_order).clickWithTrigger {
            // orderId.toInt() throws NumberFormatException unless the order id extra is a whole
            // number, e.g. "" fails while "42" passes 42.
            ARouter.getInstance().build("/order/orderDetailActivity").withInt("BUNDLE_ID", orderId.toInt()).navigation()
        }
        findViewById<TextView>(R.id.tv_pay).clickWithTrigger {
            // Transfer never calls payOrder; it hands the order id and the group and VIP flags to
            // the voucher upload screen, with a null isVip sent as false.
            if (isTransfer()) {
                ARouter.getInstance().build("/order/uploadVoucherActivity")
                    .withString("BUNDLE_ORDER_ID", orderId)
                    .withBoolean("BUNDLE_GROUP", isGroup).withBoolean("BUNDLE_VIP",isVip?:false).navigation()
            } else {
                payViewModel.payOrder()
            }
        }
        // brokerId becomes null when the broker extra is absent, which hides the contact row; an
        // empty string still shows it.
        findViewById<ConstraintLayout>(R.id.tv_contract).visibility = if (brokerId != null) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.tv_contract).clickWithTrigger {
            RongIM.getInstance().startPrivateChat(this@PayActivity, brokerId, brokerName)
        }
        // A null or false isLicense leaves the default layout and payment type untouched.
        isLicense?.let {
            if (it) {
                payViewModel.payType.value = payViewModel.typeWeChat
                findViewById<RelativeLayout>(R.id.rl_wallet).visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_3).visibility = View.GONE
            }
        }
        // VIP purchases force WeChat, show the transfer row and hide the wallet, price refresh and
        // order-detail controls.
        isVip?.let {
            if (it){
                payViewModel.isVipBuy = true
                payViewModel.payType.value = payViewModel.typeWeChat
                findViewById<RelativeLayout>(R.id.rl_transfer).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_wallet).visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_3).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refresh_price).visibility = View.GONE
                findViewById<TextView>(R.id.tv_view_order).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_refresh).visibility = View.GONE
            }
        }
    }

    private fun isTransfer() = payViewModel.payType.value == payViewModel.typeTransfer

    override fun initData() {
        // The copied fields only hold caller values if initView's inject call has already run.
        if (intent.extras != null) {
            payViewModel.id = orderId
            payViewModel.amount = amount
            payViewModel.orderNo = orderNo
            // tType is "1" for group orders and an empty string otherwise.
            payViewModel.tType = if (isGroup) "1" else ""
            findViewById<TextView>(R.id.tv_order_number).text = payViewModel.orderNo
            findViewById<TextView>(R.id.tv_amount).text = payViewModel.amount
        }

        // The label joins the method name with payViewModel.amount, so an amount of "99.00" with
        // WeChat reads 微信支付99.00元; a value matching no known type changes nothing.
        payViewModel.payType.observe(this) {
            if (it == payViewModel.typeWallet) {
                // Clearing every button first leaves exactly the selected one checked.
                unCheckAll()
                findViewById<RadioButton>(R.id.rb_wallet).isChecked = true
                findViewById<TextView>(R.id.tv_pay).text = "钱包支付${payViewModel.amount}元"
            } else if (it == payViewModel.typeWeChat) {
                unCheckAll()
                findViewById<RadioButton>(R.id.rb_wechat).isChecked = true
                findViewById<TextView>(R.id.tv_pay).text = "微信支付${payViewModel.amount}元"
            } else if (it == payViewModel.typeAliPay) {
                unCheckAll()
                findViewById<RadioButton>(R.id.rb_alipay).isChecked = true
                findViewById<TextView>(R.id.tv_pay).text = "支付宝支付${payViewModel.amount}元"
            } else if (it == payViewModel.typeTransfer) {
                unCheckAll()
                findViewById<RadioButton>(R.id.rb_transfer).isChecked = true
                findViewById<TextView>(R.id.tv_pay).text = "线下付款${payViewModel.amount}元"
            }
        }

        payViewModel.getUserMoney().observe(this) {
            if (it.code.isRequestSuccess()) {
                findViewById<TextView>(R.id.tv_wallet_desc).text = "(可用余额${it.data.amount}元/可用积分${it.data.score})"
            }
        }

        // PayViewModel reports a finished payment through onSuccess, or passes an Alipay order
        // string to aliPay for this screen to run.
        payViewModel.setOnPayListener(object : PayViewModel.OnPayListener {
            override fun onSuccess() {
                goSuccessPage()
            }

            override fun aliPay(string: String) {
                // PayTask.payV2 blocks while the Alipay flow runs, so it is kept off the main
                // thread and the result is handed back through runOnUiThread.
                thread {
                    val result = PayTask(this@PayActivity).payV2(string, true)
                    runOnUiThread {
                        // Elvis binds tighter than ==, so a missing status becomes "" and fails
                        // the check; only "9000" leads to success, and every other status is
                        // silently ignored.
                        if (result["resultStatus"] ?: "" == "9000") {
                            "支付成功".normalToast()
                            onSuccess()
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled upload screen leaves payViewModel.url as it was.
        if (resultCode == Activity.RESULT_OK) {
            payViewModel.url = data?.extras?.getString("BUNDLE_IMAGE") ?: ""
        }
    }

    fun goSuccessPage() {
        // This activity's own NeedReloadEvent subscriber also receives this post and calls finish.
        EventBus.getDefault().post(NeedReloadEvent())
        // When isVip is null, no branch runs, so neither the success page nor the finish call here
        // happens.
        isVip?.let {
            if (it){
                finish()
            }else{
                ARouter.getInstance().build("/order/paySuccessActivity").navigation()
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WxPaySuccessEvent) {
        goSuccessPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent) {
        finish()
    }

    private fun unCheckAll() {
        findViewById<RadioButton>(R.id.rb_wallet).isChecked = false
        findViewById<RadioButton>(R.id.rb_wechat).isChecked = false
        findViewById<RadioButton>(R.id.rb_alipay).isChecked = false
        findViewById<RadioButton>(R.id.rb_transfer).isChecked = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

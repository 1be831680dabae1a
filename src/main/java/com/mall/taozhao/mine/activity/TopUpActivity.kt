/*
 * Lets the user pick a top-up amount, a payment method, a store and a company, then either starts
 * an online payment through the view model or passes the details to a voucher-upload screen for a
 * transfer. Amount labels and the chosen method come from TopUpViewModel LiveData, while store,
 * broker and company ids live on the view model and are checked against -1 before submitting.
 * Store and company choices return through onActivityResult from picker or scan screens, each told
 * apart by its request code. Alipay orders arrive through the OnAliPayListener callback, are paid
 * on a worker thread and reported back through a Handler, and a successful payment or a WeChat
 * success event shows a coupon dialog.
 */
package com.mall.taozhao.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.afollestad.assent.Permission
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mall.taozhao.R
import com.mall.taozhao.base.PayResult
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.NewcomerDialog
import com.mall.taozhao.event.CompanyDeleteEvent
import com.mall.taozhao.event.GoHomeEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.event.WxPaySuccessEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.home.activity.MyCompanyActivity
import com.mall.taozhao.mine.viewmodel.TopUpViewModel
import com.mall.taozhao.repos.bean.ScanResult
import com.mall.taozhao.repos.bean.SelectBroker
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_top_up.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * This top-level constant is visible across the package without a class prefix.
 */
const val SDK_PAY_FLAG = 1

/**
 * Implements OnAliPayListener so the view model can hand back an order string, which aliPay then
 * pays; the listener is attached at the end of initView.
 */
class TopUpActivity : BaseVMActivity(), TopUpViewModel.OnAliPayListener {

    private val topUpViewModel: TopUpViewModel by viewModel()
    /**
     * The three request codes only need to be distinct, because onActivityResult picks the handler
     * by matching them.
     */
    private val requestCodeScan = 10000
    private val requestCodeSelectStore = 10001
    private val requestCodeSelectCompany = 10002

    override fun getViewModel(): BaseViewModel {
        return topUpViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_top_up
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        tv_bar_title.text = getString(R.string.recharge)
        rl_back.clickWithTrigger {
            finish()
        }

    }

    /**
     * Holds the selected amount as label text; "0" means a label was deselected, and isTopUpEmpty
     * treats it the same as empty.
     */
    private var topUpNumber: String = ""

    override fun initView() {
        rl_wehchat.clickWithTrigger {
            topUpViewModel.topUpType.value = topUpViewModel.typeWeChat
        }

        rl_alipay.clickWithTrigger {
            topUpViewModel.topUpType.value = topUpViewModel.typeAliPay
        }

        rl_transfer.clickWithTrigger {
            topUpViewModel.topUpType.value = topUpViewModel.typeTransfer
        }

        cl_layout_2.clickWithTrigger {
            ActivityUtils.startSelectShopActivity(this, requestCodeSelectStore, true)
        }

        cl_layout_3.clickWithTrigger {
            ActivityUtils.startActivityNoParams(this, MyCompanyActivity::class.java,requestCodeSelectCompany)
        }

        iv_scan.clickWithTrigger {
            // CAMERA must be granted before the scanner opens; on refusal only a toast is shown
            // and nothing is launched.
            runWithPermission(Permission.CAMERA, granted = {
                ActivityUtils.startScanActivity(this, requestCodeScan)
            }, denied = {
                normalToast("请打开摄像头权限")
            })
        }

        // The empty-amount check here runs before the branch is chosen, so neither payment path
        // starts with no amount.
        tv_confirm.clickWithTrigger {
            if (isTopUpEmpty()) {
                normalToast("请选择要充值的金额")
            } else {
                topUpMoney(topUpNumber)
            }
        }
        // Registered after the click handlers so that later calls to topUp can deliver an order
        // through aliPay.
        topUpViewModel.setOnAliPayListener(this)
    }

    /**
     * The branch depends on the current topUpType value, so with no method tapped yet (a value
     * that is not typeTransfer) the online path is used.
     */
    private fun topUpMoney(number: String) {
        if (isTransfer()) {
            topUpMoneyForTransfer(number)
        } else {
            topUpMoneyForOnlinePay(number)
        }
    }

    private fun isTransfer(): Boolean {
        return topUpViewModel.topUpType.value == topUpViewModel.typeTransfer
    }

    private fun topUpMoneyForOnlinePay(number: String) {
        if (isTopUpEmpty()) {
            normalToast("请选择要充值的金额")
            return
        }

        // A store id or company id of -1 means none is selected yet, so submission stops with a
        // toast.
        if (topUpViewModel.storeId == -1) {
            normalToast("请选择门店")
            return
        }

        if (topUpViewModel.companyId == -1) {
            normalToast("请选择公司")
            return
        }

        val remark = et_remark.text.toString().trim()

        topUpViewModel.topUp(number, remark)
    }

    private fun topUpMoneyForTransfer(number: String) {
        if (isTopUpEmpty()) {
            normalToast("请选择要充值的金额")
            return
        }

        if (topUpViewModel.storeId == -1) {
            normalToast("请选择门店")
            return
        }

        if (topUpViewModel.companyId == -1) {
            normalToast("请选择公司")
            return
        }

        val remark = et_remark.text.toString().trim()

        // The transfer path does not pay here; it sends the amount, remark and broker, store and
        // company ids to the voucher screen under the BUNDLE_ keys that screen reads.
        ARouter.getInstance()
            .build("/order/uploadVoucherActivity")
            .withBoolean("BUNDLE_TOP_UP", true)
            .withString("BUNDLE_MONEY", number)
            .withString("BUNDLE_REMARK", remark)
            .withInt("BUNDLE_BROKER_ID", topUpViewModel.brokerId)
            .withInt("BUNDLE_STORE_ID", topUpViewModel.storeId)
            .withInt("BUNDLE_COMPANY_ID", topUpViewModel.companyId)
            .navigation()
        // Finishing after navigation removes this screen, so backing out of the voucher screen
        // does not return here.
        finish()
    }

    override fun initData() {
        // Labels are built only on a successful, non-empty response; each is shown with a yuan
        // suffix, but topUpNumber keeps the raw label value.
        topUpViewModel.getDefaultMoney().observe(this, Observer {
            if (isRequestSuccess(it.code)) {
                if (it.data.isNotEmpty()) {
                    label.setLabels(it.data) { _, _, label -> "$label" + "元" }
                    // Selecting label "50" sets topUpNumber to "50"; deselecting sets it to "0",
                    // so confirm then shows the empty-amount toast.
                    label.setOnLabelSelectChangeListener { _, data, isSelect, _ ->
                        topUpNumber = if (isSelect) {
                            data as String
                        } else {
                            "0"
                        }
                        tv_top_up_money.text = topUpNumber
                    }
                }
            }
        })
        // Every branch clears all three radio buttons before checking one, keeping the choice
        // exclusive; unknown values leave them unchanged.
        topUpViewModel.topUpType.observe(this, Observer {
            when (it) {
                topUpViewModel.typeWeChat -> {
                    unCheckAll()
                    rb_wechat.isChecked = true
                }
                topUpViewModel.typeAliPay -> {
                    unCheckAll()
                    rb_alipay.isChecked = true
                }
                topUpViewModel.typeTransfer -> {
                    unCheckAll()
                    rb_transfer.isChecked = true
                }
                else -> {
                }
            }
        })
        fetchCompanyData()
    }

    private fun fetchCompanyData() {
        // With exactly one company it is preselected; with several, the selection resets to -1 and
        // the prompt text; with a null or empty list nothing changes.
        topUpViewModel.getCompanyList("1").observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                if (it.size == 1) {
                    val data = it.first()
                    topUpViewModel.companyId = data.id
                    tv_company_select.text = data.name
                } else {
                    topUpViewModel.companyId = -1
                    tv_company_select.text = getString(R.string.please_select)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCodeScan == requestCode && resultCode == Activity.RESULT_OK) {
            dealScanData(data)
        } else if (requestCodeSelectStore == requestCode && resultCode == Activity.RESULT_OK) {
            dealSelectData(data)
        } else if (requestCodeSelectCompany == requestCode && resultCode == Activity.RESULT_OK) {
            dealSelectCompanyData(data)
        }
    }

    private fun dealSelectCompanyData(data: Intent?) {
        // A missing result or missing BUNDLE_ID extra leaves companyId at -1, which blocks
        // submission later.
        topUpViewModel.companyId = (data?.getStringExtra("BUNDLE_ID")?.toInt() ?: -1)
        tv_company_select.text = (data?.getStringExtra("BUNDLE_NAME"))
    }

    private fun dealSelectData(data: Intent?) {
        data?.let {
            val storeId = data.getStringExtra("BUNDLE_ID") ?: ""
            val shopName = data.getStringExtra("BUNDLE_NAME")
            val brokers = data.getParcelableArrayListExtra<SelectBroker>("BUNDLE_BROKER_ID")
            brokers?.let {
                if (it.isNotEmpty()) {
                    group_broker.visibility = View.VISIBLE
                    tv_broker_name.text = it.first().name
                    iv_broker_avatar.load(it.first().avatar, R.mipmap.default_avatar)
                    // Only the first broker in the list is shown and stored; an empty or absent
                    // list keeps the previous broker and visibility.
                    topUpViewModel.brokerId = it.first().brokerId.toInt()
                }
            }
            tv_shop_select.text = shopName
            // A missing BUNDLE_ID gives an empty string, which is still passed on to the store
            // lookup.
            loadStoreInfo(storeId)
        }
    }

    private fun dealScanData(data: Intent?) {
        data?.let {
            val result = data.getStringExtra("codedContent")
            result?.let {
                if (it.isNotEmpty()) {
                    // The scanned text is parsed as JSON into ScanResult, and only type 1 is used
                    // as a store id; other types are ignored.
                    val scanResult: ScanResult? = try {
                        Gson().fromJson(it, ScanResult::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                    if (scanResult != null && scanResult.type == 1) {
                        loadStoreInfo(scanResult.result)
                    }
                }
            }
        }
    }

    private fun loadStoreInfo(storeId: String) {
        topUpViewModel.getStore(storeId).observe(this, Observer {
            it.data.run {
                // Old tips are cleared first so repeated store loads replace rather than append
                // messages.
                ll_tips.removeAllViews()
                msg.forEach { msg ->
                    val textView = TextView(this@TopUpActivity)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Each tip TextView gets a top margin of the dp_10 dimension converted to
                    // whole pixels, spacing the lines vertically.
                    val margin = resources.getDimension(R.dimen.dp_10).toInt()
                    params.setMargins(0, margin, 0, 0)
                    textView.text = msg
                    textView.textSize = 13f
                    textView.setTextColor(ContextCompat.getColor(this@TopUpActivity, R.color.colorText2))
                    ll_tips.addView(textView, params)
                }
            }
        })
    }

    private fun unCheckAll() {
        rb_wechat.isChecked = false
        rb_alipay.isChecked = false
        rb_transfer.isChecked = false
    }

    override fun aliPay(info: String) {
        // PayTask.payV2 blocks until the payment UI returns, so it runs on a separate thread and
        // posts its result map as a message with what = SDK_PAY_FLAG.
        thread {
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(info, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            mHandler.sendMessage(msg)
        }
    }

    /**
     * Created with no Looper argument during construction on the main thread, so handleMessage and
     * its UI work run on the main thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    // Only this resultStatus value opens the coupon dialog; any other status is
                    // ignored without feedback.
                    if (payResult.resultStatus == "9000") {
                        showCouponDialog()
                    }
                }
            }
        }
    }

    /**
     * Called after both Alipay and WeChat success; the dialog shows only when the request succeeds
     * and its nested data list is non-empty.
     */
    private fun showCouponDialog() {
        topUpViewModel.getNewComerCoupon("4")
            .observe(this, Observer {
                if (isRequestSuccess(it.code)) {
                    if (it.data.data.isEmpty()) {
                        return@Observer
                    }
                    NewcomerDialog(it.data).show(
                        supportFragmentManager,
                        "NEW_COMER"
                    )
                }
            })
    }

    /**
     * Both an unset amount and a deselected one ("0") count as empty.
     */
    private fun isTopUpEmpty() = topUpNumber.isEmpty() || topUpNumber == "0"

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering balances the registration in onCreate, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both navigation events simply close this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GoHomeEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        finish()
    }

    /**
     * 微信支付成功之后，需要显示优惠券
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WxPaySuccessEvent?) {
        showCouponDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CompanyDeleteEvent) {
        // Ids are compared as strings, so the selection is cleared only when the deleted company
        // is the selected one; the list is refetched in either case, so a single remaining company
        // becomes selected again.
        if (event.id == topUpViewModel.companyId.toString()) {
            topUpViewModel.companyId = -1
            tv_company_select.text = getString(R.string.select_company)
        }
        fetchCompanyData()
    }
}

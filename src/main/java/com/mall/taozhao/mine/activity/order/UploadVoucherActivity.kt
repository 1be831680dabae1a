/*
 * Loads the HTML from the `baccount` field of the account response into a WebView, and on confirm
 * forwards the user to the "/order/uploadVoucherActivity2" route. ARouter injection at the start
 * of initView copies the route extras into the annotated fields. The confirm click then sends on
 * either the top-up fields or the order fields, depending on isTopUp. The activity listens on the
 * default EventBus from onCreate to onDestroy and closes itself when a ChargeEvent arrives.
 */
package com.mall.taozhao.mine.activity.order

import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ChargeEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.UploadVoucherViewModel
import com.mall.taozhao.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/order/uploadVoucherActivity")
class UploadVoucherActivity : BaseVMActivity() {

    /**
     * Koin supplies this view model, and its account LiveData feeds the WebView content in
     * initData.
     */
    val uploadViewModel: UploadVoucherViewModel by viewModel()

    @Autowired(name = "BUNDLE_ORDER_ID")
    @JvmField
    var orderId: String = ""

    @Autowired(name = "BUNDLE_GROUP")
    @JvmField
    var isGroup: Boolean = false

    @Autowired(name = "BUNDLE_TOP_UP")
    @JvmField
    var isTopUp: Boolean = false

    @Autowired(name = "BUNDLE_MONEY")
    @JvmField
    var money = ""

    /**
     * -1 is the value used when the extra is absent, and the top-up branch forwards it unchanged
     * to the next screen.
     */
    @Autowired(name = "BUNDLE_STORE_ID")
    @JvmField
    var storeId = -1

    @Autowired(name = "BUNDLE_BROKER_ID")
    @JvmField
    var brokerId = -1

    @Autowired(name = "BUNDLE_COMPANY_ID")
    @JvmField
    var companyId = -1

    @Autowired(name = "BUNDLE_REMARK")
    @JvmField
    var remark = ""

    /**
     * The field is nullable, but injection always stores a non-null Boolean; the confirm handler
     * still maps null to false before forwarding it.
     */
    @Autowired(name = "BUNDLE_VIP")
    @JvmField
    var isVip: Boolean? = false

    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun initTitle() {
        this@UploadVoucherActivity.run {
            findViewById<TextView>(R.id.tv_bar_title).text = "上传公对公凭证"
            findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration pairs with the unregister in onDestroy; without it onMessageEvent
        // would never be called.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // Fills the @Autowired fields from the intent; until this runs they hold their declared
        // defaults, so the click handler below reads the injected values.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            // Top-ups pass the amount and target ids; order payments pass the order id
            if (isTopUp) {
                ARouter.getInstance().build("/order/uploadVoucherActivity2")
                    .withBoolean("BUNDLE_TOP_UP", isTopUp)
                    .withString("BUNDLE_MONEY", money)
                    .withInt("BUNDLE_STORE_ID", storeId)
                    .withInt("BUNDLE_BROKER_ID", brokerId)
                    .withInt("BUNDLE_COMPANY_ID", companyId)
                    .withString("BUNDLE_REMARK", remark)
                    .navigation()
            } else {
                // The group and VIP flags are sent only for order payments, and a null isVip is
                // sent as false.
                ARouter.getInstance().build("/order/uploadVoucherActivity2")
                    .withBoolean("BUNDLE_TOP_UP", isTopUp)
                    .withString("BUNDLE_ORDER_ID", orderId)
                    .withBoolean("BUNDLE_GROUP", isGroup)
                    .withBoolean("BUNDLE_VIP", isVip ?: false)
                    .navigation()
            }
        }
    }

    override fun initData() {
        uploadViewModel.getAccount().observe(this, Observer {
            // Only a successful response code updates the page; a failed request leaves the
            // WebView unchanged.
            if (isRequestSuccess(it.code)) {
                // With a null base URL and a null history URL, the returned string is rendered
                // directly as UTF-8 HTML.
                findViewById<WebView>(R.id.wb).loadDataWithBaseURL(
                    null,
                    it.data.baccount,
                    "text/html",
                    "utf-8",
                    null
                );
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upload_voucher
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChargeEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Lets the user upload one image as a bank-transfer voucher, then submits it as a top-up, a VIP
 * payment or an order payment. initView fills the routed fields and copies either the top-up data
 * or the order id and type into UploadVoucherViewModel. A successful upload stores the returned
 * image URL in viewModel.url, which gates the confirm button. Each submit path posts ChargeEvent
 * on success, opens a success screen and finishes this activity.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ChargeEvent
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.mine.viewmodel.UploadVoucherViewModel
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.GlideImageLoader
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

@Route(path = "/order/uploadVoucherActivity2")
class UploadVoucherStep2Activity : BaseVMActivity() {

    /**
     * Holds the uploaded voucher URL and the request parameters that the click handlers and submit
     * methods share.
     */
    val viewModel by viewModel<UploadVoucherViewModel>()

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
    var money: String = ""
    @Autowired(name = "BUNDLE_STORE_ID")
    @JvmField
    var storeId: Int = -1
    @Autowired(name = "BUNDLE_BROKER_ID")
    @JvmField
    var brokerId: Int = -1
    @Autowired(name = "BUNDLE_COMPANY_ID")
    @JvmField
    var companyId: Int = -1
    @Autowired(name = "BUNDLE_REMARK")
    @JvmField
    var remark: String = ""
    /**
     * Only true picks the VIP payment path. Both null and false fall through to the order payment.
     */
    @Autowired(name = "BUNDLE_VIP")
    @JvmField
    var isVip: Boolean? = false

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "上传公对公凭证"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upload_voucher_step2
    }

    override fun initView() {
        // Injection must run before the isTopUp branch below reads these fields. If it ran later,
        // that branch would see only the initializer defaults.
        ARouter.getInstance().inject(this)
        findViewById<LinearLayout>(R.id.ll_upload).clickWithTrigger {
            selectImage()
        }
        findViewById<ImageView>(R.id.iv_voucher).clickWithTrigger {
            XPopup.Builder(this)
                .asImageViewer(
                    findViewById(R.id.iv_voucher),
                    viewModel.url,
                    GlideImageLoader()
                )
                .show()
        }
        // An empty url means no upload has succeeded yet, so the user only gets a toast. Top-up is
        // checked first, so isTopUp=true with isVip=true still calls topUpTransfer.
        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            when {
                viewModel.url.isNotEmpty() -> {
                    when {
                        isTopUp -> {
                            topUpTransfer()
                        }
                        isVip == true -> {
                            payVipTransfer()
                        }
                        else -> {
                            payWithTransfer()
                        }
                    }
                }
                else -> {
                    normalToast("请上传凭证在进行提交")
                }
            }
        }
        // Uses the same flow as the first upload, and a later successful upload replaces
        // viewModel.url.
        findViewById<TextView>(R.id.tv_re_upload).clickWithTrigger {
            selectImage()
        }

        // Only one group of view-model fields is filled. The top-up path leaves id and tType
        // untouched, and the order path leaves money and the three ids untouched.
        if (isTopUp){
            viewModel.money = money
            viewModel.storeId = storeId
            viewModel.brokerId = brokerId
            viewModel.companyId = companyId
        }else{
            viewModel.id = orderId
            // group orders carry type "1", others none
            viewModel.tType = if (isGroup) {
                "1"
            } else {
                null
            }
        }
    }

    private fun topUpTransfer(){
        // The remark from the intent is the only argument, and the other top-up data was copied
        // into the view model in initView.
        viewModel.topUpWithTransfer(remark).observe(this) { result ->
            if (isRequestSuccess(result.code)) {
                // A failed result code does nothing, so the screen stays open and confirm can be
                // tapped again.
                EventBus.getDefault().post(ChargeEvent())
                ARouter.getInstance().build("/mine/topUpSuccessActivity").navigation()
                finish()
            }
        }
    }
    private fun payWithTransfer() {
        // The safe call means that when the view model returns null, no request is observed and
        // the tap has no effect.
        viewModel.payOrderWithTransfer()?.observe(this) { result ->
            if (isRequestSuccess(result.code)) {
                EventBus.getDefault().post(ChargeEvent())
                // The order path is the only one that also posts NeedReloadEvent.
                EventBus.getDefault().post(NeedReloadEvent())
                ARouter.getInstance().build("/order/paySuccessActivity").navigation()
                finish()
            }
        }
    }

    private fun payVipTransfer() {
        viewModel.payVipWithTransfer()?.observe(this) { result ->
            if (isRequestSuccess(result.code)) {
                EventBus.getDefault().post(ChargeEvent())
                // VIP success opens the same screen as top-up success.
                ARouter.getInstance().build("/mine/topUpSuccessActivity").navigation()
                finish()
            }
        }
    }

    private fun selectImage() {
        // The limit of one picked image is why first() takes the only selection.
        selectImages(this, 1){
            val file = File(it.first().path)
            viewModel.uploadLicensePhoto(file)
                .observe(this@UploadVoucherStep2Activity) { result ->
                    if (isRequestSuccess(result.code)) {
                        findViewById<ImageView>(R.id.iv_voucher).isVisible = true
                        findViewById<LinearLayout>(R.id.ll_upload).isVisible = false
                        // Uses the first URL in the response list. An empty URL leaves
                        // viewModel.url as it was, even though the views above have already been
                        // toggled.
                        val url: String = result.data.url.first()
                        if (url.isNotEmpty()) {
                            ImageLoader.loadImage(
                                this,
                                url,
                                findViewById(R.id.iv_voucher)
                            )
                            viewModel.url = url
                        }
                    }
            }
        }
    }
}

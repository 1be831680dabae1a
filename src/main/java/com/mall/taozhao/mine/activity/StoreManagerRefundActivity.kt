/*
 * Shows a refund request for the order whose id arrives in the BUNDLE_ID extra, and lets the store
 * refuse or accept it. initData loads the order detail through the view model and fills the text
 * and image views only when the response code counts as a success. The two buttons call storeApply
 * with "0" or "1", which sends the id, the typed remark and that decision. On a true result it
 * posts NeedReloadEvent so that subscribed screens reload, then closes.
 */
package com.mall.taozhao.mine.activity

import android.widget.TextView
import androidx.lifecycle.Observer
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.mine.viewmodel.StoreManagerRefundViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_store_manager_refund.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoreManagerRefundActivity : BaseVMActivity() {
    private val refundViewModel: StoreManagerRefundViewModel by viewModel()
    /**
     * Lazy, so the intent is read on first use; a missing extra gives an empty id that is still
     * sent to both requests.
     */
    private val id by lazy {
        intent.extras?.getString("BUNDLE_ID") ?: ""
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "申请退款"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        tv_refuse.clickWithTrigger {
            storeApply("0")
        }
        tv_confirm.clickWithTrigger {
            storeApply("1")
        }
    }

    override fun initData() {
        refundViewModel.getOrderDetail(id)
                .observe(this, Observer { response ->
                    if (response.code.isRequestSuccess()) {
                        response.data.apply {
                            tv_order_no.text = order_no
                            tv_license_name.text = title
                            // points are stored in cents
                            tv_point_price.text = "${(points?.toFloat() ?: 0f) / 100}元"
                            tv_coupon_price.text = "${coupon_money ?: 0}元"
                            tv_amount.text = "${amount}元"
                            // The refund amount shows the same order amount, so the two figures
                            // always match here.
                            tv_refund_amount.text = "${amount}元"
                            tv_title.text = getCategoryTitle(type)
                            tv_reason.text = remark
                            tv_content.text = descr

                            iv_logo.load(categoryImage)
                            iv_license.load(pictures)
                        }
                    }
                })
    }

    /**
     * The remark is read at tap time; a false result leaves the screen open with no feedback.
     */
    private fun storeApply(isAgree: String) {
        val remark = et_remark.text.toString()
        refundViewModel.storeApply(id, remark, isAgree).observe(this, Observer { response ->
            if (response) {
                EventBus.getDefault().post(NeedReloadEvent())
                finish()
            }
        })
    }

    /**
     * An unknown type code gives an empty string, which leaves the title blank.
     */
    private fun getCategoryTitle(type: String): String {
        return when (type) {
            "1" -> {
                "公司"
            }
            "2" -> {
                "专利"
            }
            "3" -> {
                "商标"
            }
            "4" -> {
                "租赁"
            }
            "5" -> {
                "财税服务"
            }
            else -> {
                ""
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return refundViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_manager_refund
    }
}

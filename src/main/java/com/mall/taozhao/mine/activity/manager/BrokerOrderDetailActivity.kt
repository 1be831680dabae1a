/*
 * Shows one order's detail for a broker or store manager and offers the actions that the order's
 * status allows. ARouter injects the order id and two role flags from the launch intent in
 * initView. initData then asks OrderDetailViewModel for the detail, fills the price rows and the
 * category, stores the product type and lets setStatusText choose the status label and which
 * action buttons show. Delete, mark-viewed and finish go through a confirm popup to the view
 * model, while service and refund open other screens with the order id. The activity stays
 * registered on EventBus from onCreate to onDestroy and closes itself on any NeedReloadEvent.
 */
package com.mall.taozhao.mine.activity.manager

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.activity.StoreManagerRefundActivity
import com.mall.taozhao.mine.viewmodel.OrderDetailViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ClipBoardUtil
import com.mall.taozhao.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_broker_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/order/brokerOrderDetailActivity")
class BrokerOrderDetailActivity : BaseVMActivity() {

    /**
     * Koin supplies this view model, and getViewModel hands the same instance to the base class.
     */
    private val orderViewModel: OrderDetailViewModel by viewModel()

    /**
     * ARouter injection in initView fills this from the intent, and an absent extra leaves it null
     * rather than the empty default.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ORDER_ID")
    var orderId: String? = ""

    /**
     * Stays non-null after injection because the intent read falls back to the current false,
     * which isShowRefund relies on with !!.
     */
    @JvmField
    @Autowired(name = "BUNDLE_IS_FROM_BROKER")
    var isFromBroker: Boolean? = false

    /**
     * Non-null after injection for the same reason, which the service click and isShowRefund rely
     * on with !!.
     */
    @JvmField
    @Autowired(name = "BUNDLE_IS_STORE_MANAGER")
    var isStoreManager: Boolean? = false

    /**
     * Order product category code from the last loaded detail, passed as BUNDLE_TYPE to the
     * schedule screen; it is empty until the detail arrives.
     */
    var productType = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so reload events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_broker_order_detail
    }

    override fun initTitle() {
        tv_bar_title.text = "订单详情"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Fills orderId and the role flags from the intent; the handlers below and isShowRefund
        // read them, so injection has to happen first.
        ARouter.getInstance().inject(this)
        tv_copy.clickWithTrigger {
            // Copies whatever the order number view currently shows, which is the loaded order_no
            // once initData has filled it.
            ClipBoardUtil.write(tv_order_no.text.toString())
            normalToast("已复制")
        }
        tv_delete.clickWithTrigger {
            // The view model is called only when the user confirms, and cancelling does nothing.
            XPopup.Builder(this).asConfirm("删除订单", "是否要删除订单") {
                orderViewModel.deleteOrder(orderId.toString())
            }.show()
        }
        tv_service.clickWithTrigger {
            // productType is still empty if this is tapped before the detail has loaded.
            ARouter.getInstance().build("/order/scheduleActivity").withBoolean("BUNDLE_STORE", isStoreManager!!)
                .withString("BUNDLE_ORDER_ID", orderId.toString())
                .withString("BUNDLE_TYPE", productType).navigation()
        }
        tv_refund.clickWithTrigger {
            // The refund screen gets only the order id, under the key BUNDLE_ID rather than
            // BUNDLE_ORDER_ID.
            ActivityUtils.startActivityParams(
                this,
                StoreManagerRefundActivity::class.java,
                Bundle().apply { putString("BUNDLE_ID", orderId.toString()) }
            )
        }
        // Same confirm-then-call pattern as delete, used here for marking the order viewed and
        // below for finishing it.
        tv_viewed.clickWithTrigger {
            XPopup.Builder(this).asConfirm("温馨提示", "是否更改订单状态为已看照") {
                orderViewModel.viewedOrder(orderId.toString())
            }.show()
        }
        tv_finish.clickWithTrigger {
            XPopup.Builder(this).asConfirm("温馨提示", "是否完成订单") {
                orderViewModel.finishOrder(orderId.toString())
            }.show()
        }
    }

    override fun initData() {
        // Only a success code fills the views; any other code leaves the layout as it was.
        orderViewModel.getOrderDetail(orderId.toString()).observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                it.data.run {
                    // Enterprise leasing orders (type 4) lose the deposit row, and financial and
                    // tax service orders (type 5) also lose the service fee and price rows further
                    // down.
                    if (type == "4") {
                        rl_deposit.visibility = View.GONE
                    }
                    tv_order_no.text = order_no
                    // A null deposit shows as 0元 and a null coupon as 0.0元, so these rows never
                    // show null.
                    tv_deposit_price.text = "${deposit ?: "0"}元"
                    tv_service_price.text = "${serprice}元"
                    tv_price.text = "${price}元"
                    // Points are shown as money at 100 points per yuan: points 250 gives 250f /
                    // 100 = 2.5元, and null points give 0.0元.
                    val po = points?.toFloat() ?: 0f
                    tv_point_price.text = "${po / 100}元"
                    tv_coupon_price.text = "${coupon_money ?: 0.0}元"
                    // The final amount is shown as sent, without recomputing it from the parts
                    // above.
                    val p = amount
                    tv_final_price.text = "${p}元"
                    tv_number.text = "x$nums"
                    tv_goods_name.text = title
                    tv_category.text = getCategoryTitle(type)
                    if (type == "5") {
                        rl_deposit.visibility = View.GONE
                        rl_service_price.visibility = View.GONE
                        rl_price.visibility = View.GONE
                    }
                    // An empty or null remark leaves the layout's existing remark text in place.
                    if(!remark.isNullOrEmpty())
                    {
                        tv_order_remark.text = remark
                    }
                    // Runs after the fields are filled, and refund visibility there also depends
                    // on the injected role flags.
                    setStatusText(status)
                    productType = this.type
                }
                Success(Unit)
            } else {
                OtherWise
            }
        })
    }

    /**
     *
     * [status] order_status int 类型:1-待付款，2-已支付,待看照，3-已支付，已看照，4-已支付，5-已完成，6-退款成功，7-已取消，8-服务中，9-已支付，待确认，10-已支付，待确认，11-已评价，
    12-退款审核中，13-正在退款中，14-退款失败
     *
     * */
    private fun setStatusText(status: Int) {
        // Each known status sets all five action buttons, so a reload with a new status never
        // keeps buttons from the previous one, while status 0 or above 14 matches no branch and
        // leaves the label and buttons unchanged. In short: 1 hides everything; 2 to 4 show
        // service and maybe refund, with 2 also showing mark-viewed; 7 shows only delete; 8 shows
        // service and finish; the rest show none.
        when (status) {
            1 -> {
                tv_goods_status.text = "待支付"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            2 -> {
                tv_goods_status.text = "已支付,待看照"
                // Refund appears only for store managers who did not arrive from the broker flow,
                // as decided in isShowRefund.
                tv_refund.visibility = isShowRefund()
                tv_service.visibility = View.VISIBLE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.VISIBLE
            }

            3 -> {
                tv_goods_status.text = "已支付,已看照"
                tv_refund.visibility = isShowRefund()
                tv_service.visibility = View.VISIBLE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            4 -> {
                tv_goods_status.text = "已支付"
                tv_refund.visibility = isShowRefund()
                tv_service.visibility = View.VISIBLE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            5 -> {
                tv_goods_status.text = "已完成"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }
            6 -> {
                tv_goods_status.text = "退款成功"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            7 -> {
                tv_goods_status.text = "已取消"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.VISIBLE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            8 -> {
                tv_goods_status.text = "服务中"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.VISIBLE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.VISIBLE
                tv_viewed.visibility = View.GONE
            }

            9 -> {
                tv_goods_status.text = "已支付,待确认"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            // Statuses 9 and 10 share the same label and the same hidden buttons.
            10 -> {
                tv_goods_status.text = "已支付,待确认"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            11 -> {
                tv_goods_status.text = "已评价"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }

            12 -> {
                tv_goods_status.text = "退款审核中"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }
            13 -> {
                tv_goods_status.text = "正在退款中"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }
            14 -> {
                tv_goods_status.text = "退款失败"
                tv_refund.visibility = View.GONE
                tv_service.visibility = View.GONE
                tv_delete.visibility = View.GONE
                tv_finish.visibility = View.GONE
                tv_viewed.visibility = View.GONE
            }
        }
    }

    /**
     *
     *
     * type	string	订单产品类别:1-公司转让，2-专利，3-商标，4-企业租赁，5-财税服务
     *
     * */
    private fun getCategoryTitle(type: String): String {
        // Unknown codes give an empty category text rather than failing.
        return when (type) {
            "1" -> "公司转让"
            "2" -> "专利"
            "3" -> "商标"
            "4" -> "企业租赁"
            "5" -> "财税服务"
            else -> ""
        }
    }

    /**
     * isFromBroker false with isStoreManager true gives VISIBLE, and any other combination, for
     * example true and true, gives GONE.
     */
    private fun isShowRefund() = if (isFromBroker!! || !isStoreManager!!) View.GONE else View.VISIBLE

    /**
     * Delivered on the main thread, so any NeedReloadEvent, even null, closes this detail instead
     * of reloading it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Lets BaseVMActivity work with the same Koin-provided instance used for the calls above.
     */
    override fun getViewModel(): BaseViewModel = orderViewModel
}

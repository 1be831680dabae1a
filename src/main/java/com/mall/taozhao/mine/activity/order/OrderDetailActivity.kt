/*
 * Shows one order's details. After ARouter fills orderId from the launching intent, initData asks
 * OrderDetailViewModel for the order and, on a successful code, fills the price, payment and
 * product rows and hides rows by product type. setOrderHintWithStatus then picks the status text
 * and inflates one action-button stub per status, wiring pay, cancel, delete, review, schedule or
 * customer-service chat. For paid group-buy orders a Timer task refreshes the countdown every
 * second on the UI thread. EventBus registration lasts from onCreate to onDestroy, where the timer
 * task is also cancelled, and any NeedReloadEvent closes the screen.
 */
package com.mall.taozhao.mine.activity.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.secToTime
import com.mall.taozhao.ext.time2
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.mine.viewmodel.OrderDetailViewModel
import com.mall.taozhao.repos.bean.GroupShare
import com.mall.taozhao.repos.bean.OrderDetail
import com.mall.taozhao.repos.bean.Pindata2
import com.mall.taozhao.repos.bean.TargetUser
import com.mall.taozhao.utils.ClipBoardUtil
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.GlideImageLoader
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/order/orderDetailActivity")
class OrderDetailActivity : BaseVMActivity() {

    /**
     * Filled from the BUNDLE_ID intent extra by the injector that initView triggers; it stays 0
     * when the extra is absent.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var orderId: Int = 0;//订单id

    private val orderViewModel: OrderDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMessageEvent can close the screen
        // for as long as the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initTitle() {
        tv_bar_title.text = "订单详情"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {
        // Sets orderId from the BUNDLE_ID extra. initData reads orderId, so injection has to
        // happen before that request, otherwise the request goes out with the default 0.
        ARouter.getInstance().inject(this)
        tv_copy.clickWithTrigger {
            // Copies whatever tv_order_no shows, which initData sets to the order's order_no.
            ClipBoardUtil.write(tv_order_no.text.toString())
            normalToast("已复制")
        }
    }

    override fun initData() {
        // The observer only acts on a successful response code; on failure every view keeps its
        // layout default and no button gets a handler.
        orderViewModel.getOrderDetail(orderId.toString()).observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                val data = it.data
                // Type "4" is the rental category in getCategoryTitle2, and it has no deposit row.
                if (data.type == "4") {
                    rl_deposit.visibility = View.GONE
                }
                tv_content.text = data.descr
                tv_license_name.text = data.title
                tv_order_no.text = data.order_no
                tv_deposit_price.text = data.deposit + "元"
                tv_service_price.text = data.serprice + "元"
                tv_price.text = data.price + "元"
                tv_title.text = data.type.getCategoryTitle2()
                // Points are divided by 100 to get yuan and shown as a discount, e.g. points "250"
                // gives "-2.5元"; null points give "-0.0元".
                tv_point_price.text = "-" + ((data.points?.toFloat() ?: 0.0f) / 100) + "元"
                // A null coupon_money is shown as "-0.0元".
                tv_coupon_price.text = "-" + (data.coupon_money ?: 0.0) + "元"
                tv_final_price.text = data.amount + "元"
                tv_order_price.text = data.amount + "元"
                tv_number.text = "x${data.nums}"
                // getPayType also shows the tv_view button when the pay type is offline (4).
                tv_pay_type.text = getPayType(data.pay_type)
                // The contact button is only shown when there is at least one contact; its click
                // handler checks the list again before using it.
                tv_contract.visibility = if (data.contact.isNotEmpty()) View.VISIBLE else View.GONE
                tv_order_time.text = data.createtime.time2()
                // A null or empty remark leaves tv_order_remark at its layout text.
                data.remark?.let { remark ->
                    if (remark.isNotEmpty()) {
                        tv_order_remark.text = data.remark
                    }
                }
                setOrderHintWithStatus(data)
                ImageLoader.loadImage(this, data.pictures, iv_license)
                // Type "5" (tax service) shows only the order-price row; every other type hides
                // the order-price row and keeps deposit, service and price, with type "4" having
                // dropped deposit above.
                if (data.type == "5") {
                    rl_deposit.visibility = View.GONE
                    rl_service_price.visibility = View.GONE
                    rl_price.visibility = View.GONE
                } else {
                    rl_order_price.visibility = View.GONE
                }
                tv_contract.clickWithTrigger {
                    if (data.contact.isNotEmpty()) {
                        // Opens a private chat with the first contact only, passing the product id
                        // and order type along with that user's id and name.
                        IMManager.instance.startPrivateChat(
                            this,
                            TargetUser(
                                data.contact.first().id,
                                data.contact.first().username,
                                data.product_id.toString(),
                                data.type
                            )
                        )
                    }
                }
                tv_view.clickWithTrigger {
                    // Opens a full-screen viewer over data.imgs, or over an empty list when imgs
                    // is null; no source view is given, so there is no opening animation from a
                    // thumbnail.
                    XPopup.Builder(this).asImageViewer(
                        null,
                        data.imgs.orEmpty(),
                        GlideImageLoader()
                    ).show()
                }
            }
        })
    }

    /**
     * Maps the numeric pay type to its label, with unknown values giving an empty string. Case 4
     * also makes tv_view visible, so the offline-payment images can be opened.
     */
    private fun getPayType(payType: Int): String =
        when (payType) {
            0 -> "无"
            1 -> "余额支付"
            2 -> "微信支付"
            3 -> "支付宝支付"
            4 -> {
                tv_view.visibility = View.VISIBLE
                "线下支付"
            }
            5 -> "微信小程序支付"
            6 -> "后台支付"
            else -> ""
        }

    /**
     * Maps the order type string "1" to "5" to its category name; any other value gives an empty
     * title.
     */
    private fun String.getCategoryTitle2(): String {
        return when (this) {
            "1" -> "公司"
            "2" -> "专利"
            "3" -> "商标"
            "4" -> "租赁"
            "5" -> "财税服务"
            else -> ""
        }
    }

    // The action buttons live in the layouts inflated from the view stubs.
    private fun setOrderHintWithStatus(data: OrderDetail) = when (data.status) {
        // Status 1 is the only state with pay and cancel buttons. The findViewById calls in each
        // branch must follow that branch's inflate, because the buttons exist only once the stub
        // has been inflated.
        1 -> {
            tv_status_title.text = "等待买家付款"
            tv_status_content.text = "您的订单已提交,请尽快支付"
            vs_pay.inflate()
            findViewById<TextView>(R.id.tv_pay).clickWithTrigger {
                // With a contact, the pay screen also gets the first contact's id and name as the
                // broker. Both routes set BUNDLE_LICENSE to true for every type except "5".
                if (data.contact.isNotEmpty()) {
                    ARouter.getInstance().build("/order/payActivity")
                        .withString("BUNDLE_ORDER_ID", data.id.toString())
                        .withString("BUNDLE_ORDER_NO", data.order_no)
                        .withString("BUNDLE_ORDER_AMOUNT", data.amount)
                        .withString("BUNDLE_BROKER_ID", data.contact.first().id)
                        .withBoolean("BUNDLE_LICENSE", data.type != "5")
                        .withString("BUNDLE_BROKER_NAME", data.contact.first().username)
                        .navigation()
                }else{
                    ARouter.getInstance().build("/order/payActivity")
                        .withString("BUNDLE_ORDER_ID", data.id.toString())
                        .withString("BUNDLE_ORDER_NO", data.order_no)
                        .withString("BUNDLE_ORDER_AMOUNT", data.amount)
                        .withBoolean("BUNDLE_LICENSE", data.type != "5")
                        .navigation()
                }
            }
            findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
                // cancelOrder is only called after the user confirms the dialog.
                XPopup.Builder(this).asConfirm("取消订单", "是否要取消订单。") {
                    orderViewModel.cancelOrder(data.id.toString())
                }.show()
            }
        }
        2 -> {
            tv_status_title.text = "已支付(待看照)"
            tv_status_content.text = "您的订单已支付,请看照后再付尾款"
            // Statuses 2, 3, 4, 6, 9, 10, 12, 13 and 14 all inflate the same service stub, whose
            // button opens the customer-service chat.
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        3 -> {
            tv_status_title.text = "已支付(已看照)"
            tv_status_content.text = "您的订单已支付,可以进行过户"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        4 -> {
            tv_status_title.text = "已支付"
            tv_status_content.text = "您的订单已支付"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
            // The group-buy card is only shown for status 4 when the order carries pindata;
            // otherwise it keeps its layout visibility.
            data.pindata?.let { pindata ->
                cl_order_group.visibility = View.VISIBLE
                cl_order_group.clickWithTrigger {
                    // Packs the order into a GroupShare parcel for the share screen; ids are
                    // turned into strings the same way as in the other routes.
                    val share = GroupShare().apply {
                        id = data.id.toString()
                        title = data.title
                        desc = data.descr
                        amount = data.amount
                        totalPrice = data.total_fee
                        picture = data.pictures
                        product_id = data.product_id.toString()
                        isFinish = data.status == 5
                    }
                    ARouter.getInstance()
                        .build("/order/groupBuyShareActivity").withParcelable(
                            "BUNDLE_ORDER_SHARE",
                            share
                        ).navigation()
                }
                // Only pt_type 1 (in progress) starts the live countdown. Types 2 to 6 set fixed
                // text, and all except 2 hide the end-time line; any other value leaves the card
                // texts at their layout defaults.
                when (pindata.pt_type) {
                    1 -> startTimer(pindata)
                    2 -> {
                        tv_pin_title.text = "拼团成功"
                        tv_group_end_time.text = "已拼团成功"
                    }
                    3 -> {
                        tv_pin_title.text = "拼团失败,订单取消"
                        tv_group_end_time.visibility = View.GONE
                    }
                    4 -> {
                        tv_pin_title.text = "拼团失败,订单退款"
                        tv_group_end_time.visibility = View.GONE
                    }
                    5 -> {
                        tv_pin_title.text = "拼团线下付款待确认"
                        tv_group_end_time.visibility = View.GONE
                    }
                    6 -> {
                        tv_pin_title.text = "拼团中,待支付"
                        tv_group_end_time.visibility = View.GONE
                    }
                }
            }
        }
        5 -> {
            tv_status_title.text = "已完成"
            tv_status_content.text = "您的订单已交易成功"
            // A finished order gets both delete and review buttons; review passes the order id,
            // title and picture.
            vs_finish.inflate()
            findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
                XPopup.Builder(this).asConfirm("删除订单", "是否要删除订单。") {
                    orderViewModel.deleteOrder(data.id.toString())
                }.show()
            }
            findViewById<TextView>(R.id.tv_evaluation).clickWithTrigger {
                ARouter.getInstance().build("/order/evaluationActivity")
                    .withString("BUNDLE_ORDER_ID", data.id.toString())
                    .withString("BUNDLE_GOODS_NAME", data.title)
                    .withString("BUNDLE_GOODS_PICTURE", data.pictures)
                    .navigation()
            }
        }
        6 -> {
            tv_status_title.text = "退款成功"
            tv_status_content.text = "您的订单已成功"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        7 -> {
            tv_status_title.text = "已取消"
            tv_status_content.text = "您的订单已取消"
            // A cancelled order only offers deletion, and deleteOrder runs only after
            // confirmation.
            vs_delete.inflate()
            findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
                XPopup.Builder(this).asConfirm("删除订单", "是否要删除订单。") {
                    orderViewModel.deleteOrder(data.id.toString())
                }.show()
            }
        }
        8 -> {
            tv_status_title.text = "服务中"
            tv_status_content.text = "您的订单正在服务中"
            vs_schedule.inflate()
            findViewById<TextView>(R.id.tv_schedule).clickWithTrigger {
                ARouter.getInstance().build("/order/scheduleActivity")
                    .withBoolean("BUNDLE_STORE", false)
                    .withString("BUNDLE_ORDER_ID", data.id.toString()).navigation()
            }
        }
        9 -> {
            tv_status_title.text = "已支付,待确认"
            tv_status_content.text = "您的订单已支付,请耐心等待后台确认"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        10 -> {
            tv_status_title.text = "已支付,待确认"
            tv_status_content.text = "您的订单已支付,请耐心等待后台确认"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        11 -> {
            tv_status_title.text = "已评价"
            tv_status_content.text = "您的订单已完成"
            // An order that has been reviewed keeps the delete button but has no review button.
            vs_comment_finish.inflate()
            findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
                XPopup.Builder(this).asConfirm("删除订单", "是否要删除订单。") {
                    orderViewModel.deleteOrder(data.id.toString())
                }.show()
            }
        }
        12 -> {
            tv_status_title.text = "退款审核中"
            tv_status_content.text = "退款申请已提交,请耐心等待后台确认"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        13 -> {
            tv_status_title.text = "正在退款中"
            tv_status_content.text = "您的订单正在退款中"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        14 -> {
            tv_status_title.text = "退款失败"
            tv_status_content.text = "请联系客服进行确认"
            vs_service.inflate()
            findViewById<TextView>(R.id.tv_service).clickWithTrigger {
                IMManager.instance.startWaiterChat(this)
            }
        }
        else -> {

        }
    }

    /**
     * Holds the countdown task so onDestroy can cancel it; it stays null unless a group-buy order
     * with pt_type 1 was shown.
     */
    private var timer: TimerTask? = null
    private var countdownTimer: Timer? = null
    private fun startTimer(pindata: Pindata2) {
        // Refreshes the group-buy countdown once per second
        timer = Timer("", false).also { countdownTimer = it }.schedule(0, 1000) {
            // ptendtime is in seconds. It is scaled to ms, the current time is subtracted and the
            // result is scaled back, e.g. an end 90 s away gives secToTime(90). The value keeps
            // falling below zero after the end time passes.
            val time = (
                ((pindata.ptendtime * 1000 - System.currentTimeMillis())) / 1000
            ).secToTime()
            // The task runs on the Timer's background thread, so the view updates are posted to
            // the main thread.
            runOnUiThread {
                tv_pin_title.text = "拼团中"
                tv_group_end_time.text =
                    "还差" + pindata.ptnums + "人成团，剩余 $time 结束"
            }
        }
    }

    /**
     * Any NeedReloadEvent, even a null one, just closes this screen; the event is delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the task stops further countdown refreshes once the views are gone.
        timer?.cancel()
        countdownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands orderViewModel to the base activity through this override.
     */
    override fun getViewModel(): BaseViewModel = orderViewModel
}

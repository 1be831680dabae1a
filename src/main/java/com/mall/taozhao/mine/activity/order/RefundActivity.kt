/*
 * Shows a refund application for one order, whose id comes in through the router extra BUNDLE_ID.
 * initView injects that id and wires the confirm button, which sends a non-empty reason to
 * refundOrder. initData watches getOrderDetail and fills in the order summary. The page closes
 * only when a NeedReloadEvent arrives over EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mall.taozhao.mine.activity.order

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.OrderDetailViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @Description 退款申请
 */
@Route(path = "/order/refundActivity")
class RefundActivity : BaseVMActivity() {

    /**
     * This is a plain public field so that the injector can assign it directly; it stays empty if
     * the launching intent has no BUNDLE_ID extra.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var orderId = ""

    override fun getViewModel(): BaseViewModel = orderDetailViewModel

    override fun getLayoutId(): Int = R.layout.activity_refund

    private val orderDetailViewModel: OrderDetailViewModel by viewModel()

    /**
     * The ARouter inject call at the top sets orderId; any code that reads orderId before this
     * runs sees an empty string.
     */
    override fun initView() {
        //注入路由参数
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = "申请退款"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            val reason = findViewById<EditText>(R.id.et_reason).text.toString().trim()
            // The reason is trimmed first, so input made only of spaces counts as empty and only
            // shows a toast.
            if (reason.isNotEmpty()) {
                // The result of this call is not observed here; the page reacts only through
                // onMessageEvent.
                orderDetailViewModel.refundOrder(orderId, reason)
            } else {
                normalToast("请填写退款原因")
            }
        }
    }

    override fun initData() {
        orderDetailViewModel.getOrderDetail(orderId).observe(this, Observer {
            // On a failed request none of the views are touched, so they keep their layout
            // defaults.
            if (isRequestSuccess(it.code)) {
                it.data.run {
                    findViewById<TextView>(R.id.tv_order_no).text = order_no
                    findViewById<TextView>(R.id.tv_license_name).text = title
                    // A missing points value counts as 0, and the value is divided by 100 for
                    // display; for example 250 becomes 2.5 and shows as "2.5元".
                    val pointPrice = points?.toFloat() ?: 0f
                    findViewById<TextView>(R.id.tv_point_price).text = "${pointPrice / 100}元"
                    // A null coupon_money shows as "0元".
                    findViewById<TextView>(R.id.tv_coupon_price).text = "${coupon_money ?: 0}元"
                    findViewById<TextView>(R.id.tv_amount).text = "${amount}元"
                    // The refund amount shows the same amount as the order total.
                    findViewById<TextView>(R.id.tv_refund_amount).text = "${amount}元"
                    // Any type outside "1" to "5" gives an empty title.
                    findViewById<TextView>(R.id.tv_title).text = getCategoryTitle(type)
                    findViewById<TextView>(R.id.tv_content).text = descr
                    findViewById<ImageView>(R.id.iv_logo).load(categoryImage)
                    findViewById<ImageView>(R.id.iv_license).load(pictures)
                }
                Success(Unit)
            } else {
                OtherWise
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens after super.onCreate and is undone in onDestroy, so events are only
        // received while this activity exists.
        EventBus.getDefault().register(this);
    }

    //获取当前订单标题
    private fun getCategoryTitle(type: String): String {
        return when (type) {
            "1" -> "公司"
            "2" -> "专利"
            "3" -> "商标"
            "4" -> "租赁"
            "5" -> "财税服务"
            else -> ""
        }
    }

    // 收到事件后提示提交成功并关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: NeedReloadEvent?) {
        // Any NeedReloadEvent posted while this page is alive closes it, even one that was not
        // caused by this refund.
        normalToast("提交成功")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

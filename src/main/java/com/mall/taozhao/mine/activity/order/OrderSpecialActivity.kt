/*
 * Shows one filtered list of the user's orders: the in-service orders when BUNDLE_ID is 1,
 * otherwise the title reads as the group-buy list. ARouter injects bundleId in initTitle, and that
 * id then selects both the title and the list query. Pages come from OrderViewModel. The first
 * page is loaded directly, and later pages follow from changes to the observable page field, so
 * rows are appended as the user scrolls. A one-second timer rebinds the fully visible rows while
 * the screen is resumed and not scrolling. Taps on a row's buttons open confirm dialogs or routes
 * to other order screens.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.mall.taozhao.R
import com.mall.taozhao.adapter.OrderMultiAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.OrderDiffCallback
import com.mall.taozhao.mine.viewmodel.OrderViewModel
import com.mall.taozhao.repos.bean.GroupShare
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_order_special.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.concurrent.schedule
import kotlin.properties.Delegates
import java.util.Timer
import java.util.TimerTask

@Route(path = "/order/orderSpecialActivity")
class OrderSpecialActivity : BaseVMActivity() {
    companion object {
        // 1 服务中 7 团购拼团中
        const val TYPE_IN_TRANSACTION = 1
        const val TYPE_IN_GROUP = 7
    }
    /**
     * Created on first use without locking, so it is only meant to be read from the main thread.
     */
    private val orderViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<OrderViewModel>() }
    /**
     * Each assignment reloads that page. For example, going from 1 to 2 calls loadOrderList("2",
     * false), which appends rows. Setting the page back to 1 would replace the list. The initial
     * value does not fire the observer, so initData loads page 1 itself.
     */
    private var page by Delegates.observable(1) { _, _, new ->
        loadOrderList("$new", new == 1)
    }
    /**
     * Filled in by ARouter.inject in initTitle. Until then it stays -1, which the title treats
     * like any value other than 1.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var bundleId: Int = -1

    /**
     * True only between onResume and onPause. The timer ticks skip their rebinds while it is
     * false.
     */
    private var isVisibility = false
    private var timer: TimerTask? = null
    private var refreshTimer: Timer? = null
    /**
     * Kept as a field so that refreshPinEndTime can ask which rows are fully on screen.
     */
    private var layoutManager: LinearLayoutManager? = null
    override fun getViewModel(): BaseViewModel = orderViewModel

    override fun getLayoutId(): Int = R.layout.activity_order_special

    override fun initTitle() {
        // Injection has to happen first, because the title below and every later list query read
        // bundleId.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).apply {
            text = if (bundleId == TYPE_IN_TRANSACTION) "服务中的订单" else "拼团中"
        }
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        setupOrder()
    }

    override fun initData() {
        loadOrderList("$page", true)
        startTimerToRefreshList()
    }

    private fun setupOrder() {
        // loadOrderList and the timer both cast rv_order.adapter to this type, so this method has
        // to run before either of them.
        val adapter = OrderMultiAdapter(arrayListOf())
        layoutManager = LinearLayoutManager(this)
        rv_order.layoutManager = layoutManager
        rv_order.adapter = adapter
        adapter.apply {
            setDiffCallback(OrderDiffCallback())
            setEmptyView(R.layout.layout_no_data)

            addChildClickViewIds(
                R.id.tv_connect_vendor,
                R.id.tv_cancel,
                R.id.tv_delete,
                R.id.tv_refund,
                R.id.tv_evaluate,
                R.id.cl_order_info,
                R.id.tv_contact,
                R.id.tv_use_clause,
                R.id.tv_group_buy
            )
            loadMoreModule.loadMoreView = SimpleLoadMoreView()
            loadMoreModule.setOnLoadMoreListener {
                // Bumping the page goes through the observable delegate, and that delegate starts
                // the request for the next page.
                page++
            }

            setOnItemChildClickListener { _, view, position ->
                val item = adapter.data[position]
                when (view.id) {
                    R.id.tv_connect_vendor -> {
                        ARouter.getInstance().build("/order/payActivity")
                            .withString("BUNDLE_ORDER_ID", item.id.toString())
                            .withString("BUNDLE_ORDER_NO", item.order_no)
                            .withString("BUNDLE_ORDER_AMOUNT", item.amount)
                            .withString("BUNDLE_ORDER_AMOUNT", item.amount)
                            .withBoolean("BUNDLE_LICENSE", item.type != "5")
                            .navigation()
                    }
                    R.id.tv_delete -> {
                        XPopup.Builder(this@OrderSpecialActivity).asConfirm(
                            "删除订单",
                            "是否要删除订单。",
                            OnConfirmListener {
                                orderViewModel.deleteOrder(item.id.toString())
                            }).show()
                    }
                    R.id.tv_cancel -> {
                        XPopup.Builder(this@OrderSpecialActivity).asConfirm(
                            "取消订单",
                            "是否要取消订单。",
                            OnConfirmListener {
                                orderViewModel.cancelOrder(item.id.toString())
                            }).show()
                    }
                    R.id.tv_evaluate -> {
                        ARouter.getInstance().build("/order/evaluationActivity")
                            .withString("BUNDLE_ORDER_ID", item.id.toString())
                            .withString("BUNDLE_GOODS_NAME", item.title)
                            .withString("BUNDLE_GOODS_PICTURE", item.pictures)
                            .navigation()
                    }
                    // A tap anywhere on the order's info area opens its detail screen.
                    R.id.cl_order_info -> {
                        ARouter.getInstance().build("/order/orderDetailActivity")
                            .withInt("BUNDLE_ID", item.id)
                            .navigation()
                    }
                    R.id.tv_contact -> {
                        ARouter.getInstance().build("/order/scheduleActivity")
                            .withBoolean("BUNDLE_STORE", false)
                            .withString("BUNDLE_ORDER_ID", item.id.toString())
                            .navigation()
                    }
                    R.id.tv_use_clause -> {
                        XPopup.Builder(this@OrderSpecialActivity).asConfirm(
                            "删除订单",
                            "是否要删除订单。",
                            OnConfirmListener {
                                orderViewModel.deleteOrder(item.id.toString())
                            }).show()
                    }
                    R.id.tv_group_buy -> {
                        val share = GroupShare().apply {
                            id = item.id.toString()
                            title = item.title
                            desc = item.descr
                            amount = item.amount
                            totalPrice = item.total_fee
                            picture = item.pictures
                            product_id = item.product_id.toString()
                            // The share is marked finished only when the order status is 5.
                            isFinish = item.status == 5
                        }
                        ARouter.getInstance().build("/order/groupBuyShareActivity")
                            .withParcelable("BUNDLE_ORDER_SHARE", share)
                            .navigation()
                    }
                }
            }
        }
    }

    private fun loadOrderList(page: String, isRefresh: Boolean) {
        // Each call observes a fresh result from getOrderList, with this activity as the lifecycle
        // owner.
        orderViewModel.getOrderList(bundleId.toString(), page.toString()).observe(this) { result ->
            val adapter = rv_order.adapter as OrderMultiAdapter
            // On refresh the page replaces the list. Otherwise the new rows are appended to a copy
            // of the adapter's current list, and the diff callback works out what changed.
            val data = if (isRefresh) {
                result.data.data
            } else {
                val list = adapter.data.toMutableList()
                list.addAll(result.data.data)
                list
            }
            adapter.setDiffNewData(data)
            // has_more decides whether the footer shows the end-of-list state or lets the user
            // scroll for another page.
            if (!result.data.has_more) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * The adapter is captured once, so every tick rebinds the same adapter instance.
     */
    private fun startTimerToRefreshList() {
        val adapter = rv_order.adapter as OrderMultiAdapter
        // The timer runs on a non-daemon thread, so it keeps ticking until onDestroy cancels it.
        val newRefreshTimer = Timer("", false)
        refreshTimer = newRefreshTimer
        // Fires immediately and then every 1000 ms on the timer thread. The work is handed to the
        // UI thread because it reads views and touches the adapter.
        timer = newRefreshTimer.schedule(0, 1000) {
            runOnUiThread { refreshPinEndTime(adapter) }
        }
    }

    private fun refreshPinEndTime(adapter: OrderMultiAdapter) {
        // Rows are not rebound while the list is being dragged or is settling.
        if (rv_order.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            val start = layoutManager?.findFirstCompletelyVisibleItemPosition()
            val end = layoutManager?.findLastCompletelyVisibleItemPosition()

            if (start != null && end != null) {
                if (isVisibility) {
                    // If rows 3 to 6 are fully visible, each tick sends four change notifications.
                    // The non-null payload lets the adapter take its partial-bind path, so only
                    // part of each row is updated instead of the whole row being rebound.
                    for (i in start..end) {
                        // Adapter notifications are posted to the UI thread.
                        runOnUiThread {
                            adapter.notifyItemChanged(i, "")
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isVisibility = true
    }

    override fun onPause() {
        super.onPause()
        isVisibility = false
    }

    override fun onDestroy() {
        // Both the task and the timer are cancelled here, so no tick can touch the views after the
        // activity is destroyed.
        timer?.cancel()
        refreshTimer?.cancel()
        super.onDestroy()
    }
}

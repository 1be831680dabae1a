/*
 * Shows one tab of a paged order list whose type comes from the fragment arguments, and handles
 * every action button on each order row. Assigning the page property starts a load: page 1
 * replaces the list, and any higher page appends to it. The adapter's load-more callback and
 * reload events both drive loading by assigning page. A one-second timer redraws the fully visible
 * rows while the fragment is visible, and it is cancelled on detach. The layout must be set up by
 * initView before initData, because loading and the timer both read the adapter from rv_order.
 */
package com.mall.taozhao.mine.activity.order

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.OrderMultiAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.OrderDiffCallback
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.mine.viewmodel.OrderViewModel
import com.mall.taozhao.repos.bean.GroupShare
import com.mall.taozhao.repos.bean.Order
import com.mall.taozhao.repos.bean.ResponseData
import java.util.Timer
import java.util.TimerTask
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderFragment : BaseVMFragment() {
    /**
     * Set by the support visibility callbacks and read by refreshPinEndTime, so redraws only
     * happen while this tab is shown.
     */
    private var isVisibility = false
    private var layoutManager: LinearLayoutManager? = null
    private var orderType = ""
    /**
     * Delegates.observable runs on every assignment, even when the value does not change, so
     * setting page = 1 again still reloads. The initial value does not trigger the callback, which
     * is why initData loads page 1 itself.
     */
    private var page: Int by Delegates.observable(1) { _, _, new ->
        if (new == 1) {
            loadOrderList(new.toString(), true)
        } else {
            loadOrderList(new.toString(), false)
        }
    }
    private val orderViewModel: OrderViewModel by viewModel()
    private var timer: TimerTask? = null
    private var refreshTimer: Timer? = null

    override fun getLayoutId(): Int = R.layout.fragment_order

    override fun initView() {
        setupOrder()
    }

    override fun initData() {
        // A missing argument leaves orderType empty, and that empty value is still sent to
        // getOrderList.
        orderType = arguments?.getString("BUNDLE_TYPE").orEmpty()
        loadOrderList(page.toString(), true)
        startTimerToRefreshList()
    }

    override fun getViewModel(): BaseViewModel = orderViewModel

    @Suppress("UNCHECKED_CAST")
    fun loadOrderList(page: String, isRefresh: Boolean) {
        // Each call adds an observer owned by this fragment to the LiveData returned for this type
        // and page.
        orderViewModel.getOrderList(orderType, page)
            .observe(this, Observer { response ->
                val data = response as ResponseData<Order>
                val adapter = rv_order.adapter as OrderMultiAdapter
                // The current items are copied so the diff compares the old list with a new list
                // object.
                val oldList = ArrayList(adapter.data)
                (if (isRefresh) data.data.data else {
                    oldList.addAll(data.data.data)
                    oldList
                }).also {
                    adapter.setDiffNewData(it)
                }
                (data.data.has_more no { adapter.loadMoreModule.loadMoreEnd(false) }).otherwise {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            })
    }

    private fun setupOrder() {
        val adapter = OrderMultiAdapter(arrayListOf())
        layoutManager = LinearLayoutManager(context)
        rv_order.layoutManager = layoutManager
        rv_order.adapter = adapter
        // The diff callback has to be set before loadOrderList calls setDiffNewData.
        adapter.setDiffCallback(OrderDiffCallback())
        adapter.setEmptyView(R.layout.layout_no_data)
        // Only the views registered here send clicks to the item child click listener below.
        adapter.addChildClickViewIds(
            R.id.tv_buy_now,
            R.id.tv_cancel,
            R.id.tv_delete_order,
            R.id.tv_order_evaluation,
            R.id.tv_refund,
            R.id.cl_order_info,
            R.id.tv_sign,
            R.id.tv_share_buy_group,
            R.id.tv_delete_order_group_buy
        )
        adapter.loadMoreModule.apply {
            loadMoreView = SimpleLoadMoreView()
            setOnLoadMoreListener {
                // Incrementing page calls loadOrderList through the observable delegate with
                // isRefresh set to false.
                page += 1
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val order = adapter.data[position]
            when (view.id) {
                R.id.tv_buy_now -> {
                    // Both branches open the same screen. The first also passes the first
                    // contact's id and username, and first() cannot fail because the list was
                    // checked as non-empty. BUNDLE_LICENSE is false only when type is "5".
                    if (order.contact.isNotEmpty())
                        ARouter.getInstance()
                            .build("/order/payActivity")
                            .withString(
                                "BUNDLE_ORDER_ID",
                                order.id.toString()
                            )
                            .withString(
                                "BUNDLE_ORDER_NO",
                                order.order_no
                            )
                            .withString(
                                "BUNDLE_ORDER_AMOUNT",
                                order.amount
                            )
                            .withString(
                                "BUNDLE_BROKER_ID",
                                order.contact.first().id
                            )
                            .withString(
                                "BUNDLE_BROKER_NAME",
                                order.contact.first().username
                            )
                            .withBoolean(
                                "BUNDLE_LICENSE",
                                order.type != "5"
                            )
                            .navigation()
                    else
                        ARouter.getInstance()
                            .build("/order/payActivity")
                            .withString(
                                "BUNDLE_ORDER_ID",
                                order.id.toString()
                            )
                            .withString(
                                "BUNDLE_ORDER_NO",
                                order.order_no
                            )
                            .withString(
                                "BUNDLE_ORDER_AMOUNT",
                                order.amount
                            )
                            .withBoolean(
                                "BUNDLE_LICENSE",
                                order.type != "5"
                            )
                            .navigation()
                }

                R.id.tv_sign -> {
                    ARouter.getInstance()
                        .build("/order/scheduleActivity")
                        .withBoolean("BUNDLE_STORE", false)
                        .withString("BUNDLE_ORDER_ID", order.id.toString())
                        .navigation()
                }

                R.id.tv_refund -> {
                    ARouter.getInstance()
                        .build("/order/refundActivity")
                        .withString("BUNDLE_ID", order.id.toString())
                        .navigation()
                }

                R.id.tv_cancel -> {
                    XPopup.Builder(context)
                        .asConfirm("取消订单", "是否要取消订单。") {
                            // Runs only after the user confirms the dialog. This fragment does not
                            // observe the result.
                            orderViewModel.cancelOrder(order.id.toString())
                        }.show()
                }

                R.id.tv_order_evaluation -> {
                    ARouter.getInstance()
                        .build("/order/evaluationActivity")
                        .withString("BUNDLE_ORDER_ID", order.id.toString())
                        .withString("BUNDLE_GOODS_NAME", order.title)
                        .withString("BUNDLE_GOODS_PICTURE", order.pictures)
                        .navigation()
                }

                R.id.tv_delete_order -> {
                    XPopup.Builder(context)
                        .asConfirm("删除订单", "是否要删除订单。") {
                            orderViewModel.deleteOrder(order.id.toString())
                        }.show()
                }

                R.id.tv_share_buy_group -> {
                    // Copies the order fields the share screen needs into a Parcelable. isFinish
                    // is true only when status is 5.
                    val data = GroupShare().apply {
                        id = order.id.toString()
                        product_id = order.product_id.toString()
                        title = order.title
                        desc = order.descr
                        amount = order.amount
                        totalPrice = order.total_fee
                        picture = order.pictures
                        isFinish = order.status == 5
                    }
                    ARouter.getInstance()
                        .build("/order/groupBuyShareActivity")
                        .withParcelable("BUNDLE_ORDER_SHARE", data)
                        .navigation()
                }

                R.id.cl_order_info -> {
                    ARouter.getInstance()
                        .build("/order/orderDetailActivity")
                        .withInt("BUNDLE_ID", order.id)
                        .navigation()
                }

                // Does the same confirm-and-delete as tv_delete_order, but for the group-buy
                // delete button.
                R.id.tv_delete_order_group_buy -> {
                    XPopup.Builder(context)
                        .asConfirm("删除订单", "是否要删除订单。") {
                            orderViewModel.deleteOrder(order.id.toString())
                        }.show()
                }
            }
        }
    }

    // Redraws the visible items once per second so their countdowns stay current
    private fun startTimerToRefreshList() {
        val adapter = rv_order.adapter as OrderMultiAdapter
        // The Timer's thread is non-daemon; the Timer is kept so that it can be cancelled along
        // with its task.
        refreshTimer?.cancel()
        // An existing timer is cancelled just above, so calling this again still leaves only one
        // running timer.
        Timer("", false).also {
            refreshTimer = it
            val task = object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the timer thread, so the redraw is posted to the
                    // UI thread. Once the fragment has no activity, the tick does nothing.
                    activity?.runOnUiThread { refreshPinEndTime(adapter) }
                }
            }
            // The first run is immediate, with no delay, and each later run follows 1000 ms after
            // the previous one.
            it.schedule(task, 0L, 1000L)
            timer = task
        }
    }

    private fun refreshPinEndTime(adapter: OrderMultiAdapter) {
        try {
            // Skipped while scrolling so redraws don't fight the scroll; scrollState is read on
            // the UI thread.
            if (rv_order.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only completely visible rows are redrawn; partly visible rows at the edges are
                // left as they are.
                val first = layoutManager?.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager?.findLastCompletelyVisibleItemPosition()
                if (null != first && null != last && isVisibility) {
                    for (i in first..last)
                        activity?.runOnUiThread {
                            // Passing a payload asks the adapter for a partial rebind of the row
                            // rather than a full one. Any exception in this method is caught and
                            // printed, so one failed tick does not stop the timer.
                            adapter.notifyItemChanged(i, "")
                        }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach ties NeedReloadEvent delivery to the time
        // the fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
        // Cancelling both the task and the Timer stops the ticks and ends the Timer's non-daemon
        // thread.
        timer?.cancel()
        refreshTimer?.cancel()
        refreshTimer = null
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent?) {
        // ThreadMode.MAIN delivers the event on the main thread, so this assignment reloads page 1
        // there and replaces the list.
        page = 1
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        isVisibility = true
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        isVisibility = false
    }

    companion object {
        /**
         * The type saved under BUNDLE_TYPE is read back in initData and passed with every order
         * list request.
         */
        fun newInstance(type: String): OrderFragment {
            val fragment = OrderFragment()
            val args = Bundle()
            args.putString("BUNDLE_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}

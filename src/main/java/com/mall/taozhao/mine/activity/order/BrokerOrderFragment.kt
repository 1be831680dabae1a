/*
 * Shows a paged list of orders. A launch argument chooses whether store orders or broker orders
 * are loaded from BrokerOrderViewModel. The page counter drives every load after the first: the
 * adapter's load-more callback increments it, and the observable delegate then requests that page.
 * Page 1 replaces the list, and later pages are appended. Row buttons either open confirmation
 * popups that call view-model actions, or open the refund, detail, schedule and broker-selection
 * screens. A NeedReloadEvent from EventBus sets page back to 1, which reloads the list.
 */
package com.mall.taozhao.mine.activity.order

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.BrokerOrderAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.activity.StoreManagerRefundActivity
import com.mall.taozhao.mine.viewmodel.BrokerOrderViewModel
import com.mall.taozhao.repos.bean.BrokerOrder
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ModifyPriceDialogFragment
import com.mall.taozhao.utils.Preference
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrokerOrderFragment: BaseVMFragment() {
    companion object {
        /**
         * The argument keys must match the ones the type, status and isFromStore getters read. The
         * type must be an integer string, because setupOrderView calls toInt on it.
         */
        fun newInstance(type: String, status: String, isStore: Boolean): BrokerOrderFragment {
            val fragment = BrokerOrderFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_TYPE", type)
            bundle.putString("BUNDLE_STATUS", status)
            bundle.putBoolean("BUNDLE_STORE", isStore)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Compared with "1" to decide store-manager mode, both for the adapter and for the detail and
     * schedule screens.
     */
    var isStoreManager by Preference("PRE_USER_IS_STORE", "")

    /**
     * The callback runs on every assignment, even when the new value equals the old one. Setting 1
     * while already on 1 still reloads. A value of 1 refreshes the list, and any other value, for
     * example 3, appends.
     */
    private var page by Delegates.observable(1) {_,_, newValue ->
        if (newValue == 1) {
            loadOrderList(newValue.toString(), true)
        } else {
            loadOrderList(newValue.toString(), false)
        }
    }

    private val brokerViewModel by viewModel<BrokerOrderViewModel>()
    /**
     * These getters read the arguments again on each access. A missing argument gives "" or false.
     */
    private val type: String
        get() = arguments?.getString("BUNDLE_TYPE") ?: ""
    private val status: String
        get() = arguments?.getString("BUNDLE_STATUS") ?: ""
    private val isFromStore: Boolean
        get() = arguments?.getBoolean("BUNDLE_STORE") ?: false

    override fun getViewModel(): BaseViewModel = brokerViewModel

    override fun getLayoutId(): Int = R.layout.fragment_broker_order

    override fun initData() {
        // The delegate only fires on assignment, so the first page is requested directly, as a
        // refresh with page 1.
        loadOrderList(page.toString(), true)
    }

    override fun initView() {
        brokerViewModel.type = type
        brokerViewModel.status = status
        setupOrderView()
    }

    /**
     * Each call observes a new LiveData from the view model, with the fragment as owner. Every
     * emission from it updates the list.
     */
    private fun loadOrderList(page: String, isRefresh: Boolean) {
        isFromStore.yes {
            brokerViewModel.getStoreOrder(page).observe(this, {
                refreshOrderList(isRefresh, it)
            })
        }.otherWise {
            brokerViewModel.getBrokerOrder(page).observe(this, {
                refreshOrderList(isRefresh, it)
            })
        }
    }

    private fun refreshOrderList(isRefresh: Boolean, response: ResponseData<BrokerOrder>) {
        // Requires the view to exist and setupOrderView to have installed a BrokerOrderAdapter.
        // Otherwise requireView or the cast throws.
        val adapter = requireView().findViewById<RecyclerView>(R.id.rv_order).adapter as BrokerOrderAdapter
        isRefresh.yes {
            adapter.setList(response.data.data)
        }.otherWise {
            adapter.addData(response.data.data)
        }
        // When has_more is false, loadMoreEnd shows the end state and stops further load-more
        // callbacks. loadMoreComplete lets the next scroll trigger page++ again.
        adapter.loadMoreModule.run {
            response.data.has_more.no {
                loadMoreEnd()
            }.otherWise {
                loadMoreComplete()
            }
        }
    }

    private fun setupOrderView() {
        // Throws NumberFormatException if type is empty or not numeric.
        val brokerOrderAdapter = BrokerOrderAdapter(mutableListOf(), type.toInt())
        requireView().findViewById<RecyclerView>(R.id.rv_order).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_order).adapter = brokerOrderAdapter
        brokerOrderAdapter.setIsStoreManager(isStoreManager == "1")
        brokerOrderAdapter.setIsFromBroker(!isFromStore)
        brokerOrderAdapter.setEmptyView(R.layout.layout_no_data)
        // Only clicks on these ids reach the item child click listener below.
        brokerOrderAdapter.addChildClickViewIds(R.id.bt_payed, R.id.bt_pay, R.id.bt_refund, R.id.tv_finished, R.id.tv_view,
            R.id.rl_broker_title, R.id.cl_order_pay, R.id.tv_modify_price)
        brokerOrderAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // The increment itself fetches the next page through the page delegate, for example 1 to
        // 2, which appends.
        brokerOrderAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
        }
        brokerOrderAdapter.setOnItemChildClickListener { _, view, position ->
            val item = brokerOrderAdapter.data[position]
            when(view.id) {
                // 看照
                R.id.tv_view -> {
                    // The view-model call runs only if the user confirms.
                    XPopup.Builder(context).asConfirm("温馨提示", "是否更改订单状态为已看照") {
                        brokerViewModel.viewedOrder(item.id.toString())
                    }.show()
                }
                // 完成订单
                R.id.tv_finished -> {
                    XPopup.Builder(context).asConfirm("温馨提示", "是否完成订单") {
                        brokerViewModel.finishOrder(item.id.toString())
                    }.show()
                }
                // 修改价格
                R.id.tv_modify_price -> {
                    // Any exception while building or showing the price dialog is printed and
                    // dropped, so the click then has no effect.
                    try {
                        ModifyPriceDialogFragment {
                            // Empty price input sends no edit request.
                            if (it.isNotEmpty()) {
                                brokerViewModel.editOrder(item.id.toString(), it)
                            }
                        }.show(requireActivity().supportFragmentManager, "MODIFY_PRICE")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 退款
                R.id.bt_refund -> {
                    // Only the order id is passed to the refund screen.
                    ActivityUtils.startActivityParams(requireActivity(), StoreManagerRefundActivity::class.java, Bundle().apply {
                        putString("BUNDLE_ID", item.id.toString())
                    })
                }
                // 进入订单详情页
                R.id.cl_order_pay -> {
                    // The detail screen receives the same store-manager and broker flags that the
                    // adapter was given.
                    ARouter.getInstance().build("/order/brokerOrderDetailActivity")
                        .withString("BUNDLE_ORDER_ID", item.id.toString())
                        .withBoolean("BUNDLE_IS_STORE_MANAGER", isStoreManager == "1")
                        .withBoolean("BUNDLE_IS_FROM_BROKER", !isFromStore)
                        .navigation()
                }
                // 查看排期
                R.id.bt_pay -> {
                    ARouter.getInstance().build("/order/scheduleActivity")
                        .withBoolean("BUNDLE_STORE", isStoreManager == "1")
                        .withString("BUNDLE_ORDER_ID", item.id.toString())
                        .withString("BUNDLE_TYPE", item.type)
                        .navigation()
                }
                // 点击红娘
                R.id.rl_broker_title -> {
                    ARouter.getInstance().build("/home/selectBrokerActivity")
                        .withString("BUNDLE_STORE_ID", item.store_id)
                        .withString("BUNDLE_ORDER_ID", item.id.toString())
                        .navigation()
                }
                // 删除订单
                R.id.bt_payed -> {
                    XPopup.Builder(context).asConfirm("删除订单", "是否要删除订单") {
                        brokerViewModel.deleteOrder(item.id.toString())
                    }.show()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach keeps onMessageEvent subscribed only
        // while the fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the reload and its LiveData observation start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent?) {
        // The event's content is ignored, and a null event also reloads. The assignment fires the
        // delegate, which refreshes from page 1.
        page = 1
    }

}

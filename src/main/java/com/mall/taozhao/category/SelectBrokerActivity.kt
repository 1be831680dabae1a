/*
 * Shows a paged list of a store's brokers, then either returns the picked brokers to the caller or
 * sends them to the server as an order's new brokers. ARouter fills storeId, orderId and isTopUp
 * from the intent, and initData loads page 1. Each load-more raises page, and its observer fetches
 * that page and appends it. Selection state lives on the adapter's items and is copied into
 * selectBrokerList on confirm.
 */
package com.mall.taozhao.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SelectBrokerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.SelectBrokerViewModel
import com.mall.taozhao.repos.bean.SelectBroker
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_select_broker.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/selectBrokerActivity")
class SelectBrokerActivity : BaseVMActivity() {
    private val selectBrokerViewModel: SelectBrokerViewModel by viewModel()

    @JvmField
    @Autowired(name = "BUNDLE_STORE_ID")
    var storeId: String? = ""

    //订单id，不为空时修改订单经纪人
    @JvmField
    @Autowired(name = "BUNDLE_ORDER_ID")
    var orderId: String? = ""

    //是否是加power单，如果是加power单则选择一个直接返回
    @JvmField
    @Autowired(name = "BUNDLE_TOP_UP")
    var isTopUp: Boolean? = false

    /**
     * Assigning page triggers the fetch: 1 reloads from scratch and any other value appends. The
     * initial value fires no callback, so initData loads page 1 itself. For example, load-more
     * raises 1 to 2 and loads page "2" with isRefresh false.
     */
    private var page: Int by Delegates.observable(1) { _, oldValue, newValue ->
        when (newValue) {
            1 -> loadBroker(newValue.toString(), isRefresh = true)
            else -> loadBroker(newValue.toString(), isRefresh = false)
        }
    }

    /**
     * Refilled from the adapter on each confirm, and read by resultBroker and upBroker.
     */
    private var selectBrokerList = ArrayList<SelectBroker>()

    override fun getLayoutId(): Int = R.layout.activity_select_broker

    override fun initTitle() {
        // Fills storeId, orderId and isTopUp from the intent extras; until this runs they keep
        // their defaults.
        ARouter.getInstance().inject(this)
        tv_bar_title.text = "选择服务经纪人"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        tv_confirm.clickWithTrigger {
            confirmSelectBroker()
        }
        // In top-up mode a tap on an item confirms at once, so the confirm button is hidden.
        isTopUp?.yes {
            tv_confirm.visibility = View.GONE
        }
        setupBrokerAdapter()
    }

    /**
     * 确认选择服务经纪人
     */
    private fun confirmSelectBroker() {
        val brokerAdapter = rv_broker.adapter as SelectBrokerAdapter
        // Cleared first so that repeated confirms don't add the same broker twice; a null avatar
        // becomes an empty string.
        selectBrokerList.clear()
        brokerAdapter.data.forEach {
            it.isSelected.yes {
                selectBrokerList.add(SelectBroker(it.broker_id.toString(), it.avatar ?: "", it.full_name))
            }
        }
        // With nothing selected only a toast is shown, and the screen stays open.
        selectBrokerList.isNotEmpty().yes {
            setResultBrokers()
        }.otherWise {
            normalToast("请选择至少一个经纪人")
        }
    }

    /**
     * 处理选择的结果
     */
    private fun setResultBrokers() = if (orderId != null) upBroker() else resultBroker()

    /**
     * 设置返回值
     */
    private fun resultBroker() {
        // Results go back only if the user accepts the dialog, and the caller receives the list as
        // parcelables under BUNDLE_BROKER_ID with RESULT_OK.
        XPopup.Builder(this).asConfirm("温馨提示", "是否选择该经纪人") {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelableArrayList("BUNDLE_BROKER_ID", selectBrokerList)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }.show()
    }

    /**
     * 修改订单经纪人
     */
    private fun upBroker() {
        val list = ArrayList<String>()
        selectBrokerList.forEach { selectBroker ->
            list.add(selectBroker.brokerId)
        }
        // Turns the ids into one comma-separated string: ids 3 and 7 give "[3, 7]", which becomes
        // "3, 7".
        val broker = list.toString().replaceFirst("[", "").replaceFirst("]", "")
        // On success other screens are told to reload and this one closes; on failure nothing
        // changes.
        selectBrokerViewModel.upBroker(orderId, broker).observe(this, {
            isRequestSuccess(it.code).yes {
                EventBus.getDefault().post(NeedReloadEvent())
                finish()
            }
        })
    }

    /**
     * 初始化经纪人列表
     */
    private fun setupBrokerAdapter() {
        // Passes the top-up flag to the adapter, counting null as false.
        val brokerAdapter = SelectBrokerAdapter(mutableListOf(),isTopUp?:false)
        rv_broker.layoutManager = LinearLayoutManager(this)
        rv_broker.adapter = brokerAdapter
        brokerAdapter.setEmptyView(R.layout.layout_no_data)
        brokerAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Raising page fires its observer, which fetches the next page.
        brokerAdapter.loadMoreModule.setOnLoadMoreListener {
            ++page
        }
        brokerAdapter.setOnItemClickListener { _, _, position ->
            val brokerData = brokerAdapter.data[position]
            brokerData.isSelected = !brokerData.isSelected
            // In top-up mode a tap selects only that broker and confirms at once, so the list is
            // not redrawn.
            if (isTopUp==true){
                brokerAdapter.data.forEach { it.isSelected = it === brokerData }
                confirmSelectBroker()
                return@setOnItemClickListener
            }
            brokerAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        // getStringExtra gives null when the extra is absent, and then nothing is loaded.
        if (storeId != null) {
            loadBroker(page.toString(), isRefresh = true)
        }
    }

    /**
     * 获取经纪人
     */
    private fun loadBroker(page: String, isRefresh: Boolean) {
        selectBrokerViewModel.getStoreBroker(storeId ?: "", page).observe(this, { responseData ->
            isRequestSuccess(responseData.code).yes {
                val brokerAdapter = rv_broker.adapter as SelectBrokerAdapter
                // A refresh replaces the list with the new page; otherwise the page is appended to
                // the adapter's current data before setList.
                var brokerList = brokerAdapter.data
                isRefresh.yes {
                    brokerList = responseData.data.data.toMutableList()
                }.otherWise {
                    brokerList.addAll(responseData.data.data)
                }
                brokerAdapter.setList(brokerList)
                // When the server reports no more pages, load-more is ended so it stops asking;
                // otherwise it is re-armed for the next page.
                responseData.data.has_more.no {
                    brokerAdapter.loadMoreModule.loadMoreEnd()
                }.otherWise {
                    brokerAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        })
    }

    override fun getViewModel(): BaseViewModel = selectBrokerViewModel
}

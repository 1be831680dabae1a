/*
 * Shows a paged list of store brokers with a total count. Setting page runs the observable
 * delegate, which calls loadBroker. loadBroker observes the view model's result, fills the
 * adapter, and tells the load-more module whether more pages exist. Reaching the list end
 * increments page, which loads the next page. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and it closes itself when a ReloadStoreBrokerEvent arrives.
 */
package com.mall.taozhao.mine.activity.manager

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.StoreBrokerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ReloadStoreBrokerEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_store_member.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoreBrokerActivity : BaseVMActivity() {
    val viewModel by viewModel<ManagerViewModel>()

    // Every page change triggers a load; page 1 replaces the list, later pages append to it
    var page by Delegates.observable(1) { _, _, new ->
        if (new == 1) {
            loadBroker(true, new.toString())
        } else {
            loadBroker(false, new.toString())
        }
    }

    override fun initData() {
        // The delegate's callback runs on every assignment, even when the value is unchanged, so
        // assigning 1 here still loads the first page as a refresh.
        page = 1
    }

    @SuppressLint("SetTextI18n")
    fun loadBroker(isRefresh: Boolean, page: String) {
        viewModel.getStoreBroker(page).observe(this, { it ->
            if (it.code.isRequestSuccess()) {
                // This cast depends on setupClientView having already installed a
                // StoreBrokerAdapter on rv_broker.
                val adapter = rv_broker.adapter as StoreBrokerAdapter
                var list = adapter.data
                // A refresh replaces the rows with the new page's items. Otherwise the items are
                // appended to the adapter's current data, so page 2 adds its rows after page 1's.
                isRefresh yes {
                    list = it.data.data.toMutableList()
                } otherWise {
                    list.addAll(it.data.data)
                }
                adapter.setList(list)

                // loadMoreEnd stops further load-more requests, while loadMoreComplete lets the
                // next scroll to the end fire the listener again.
                it.data.has_more no {
                    adapter.loadMoreModule.loadMoreEnd()
                } otherWise {
                    adapter.loadMoreModule.loadMoreComplete()
                }

                // The count shown is the server's counts value, not the number of loaded rows.
                tv_count.text = "共" + it.data.counts + "人"
            }
        })
    }

    override fun initView() {
        tv_bar_title.text = "全部经纪人"
        rl_back.clickWithTrigger {
            finish()
        }
        setupClientView()
    }

    private fun setupClientView() {
        val adapter = StoreBrokerAdapter(arrayListOf())
        rv_broker.run {
            layoutManager = LinearLayoutManager(this@StoreBrokerActivity)
            this.adapter = adapter
        }
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Going from 1 to 2 runs the delegate with a value other than 1, so the next page is
            // fetched and appended.
            page++
        }
        adapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startStoreBrokerActivity(
                this@StoreBrokerActivity,
                adapter.data[position].broker_id.toString()
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_store_member

    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(any: ReloadStoreBrokerEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows a paged broker list in a swipe-refresh RecyclerView, loading one of two list variants
 * depending on a flag passed through newInstance. The observable page property drives every reload
 * after the first: pull-to-refresh sets it to 1 and load-more increments it. Each assignment calls
 * loadBroker, whose observer hands the response to refreshBrokerList to replace or extend the
 * adapter data. Row buttons open a chat or place a call through a fetched virtual number, and
 * tapping a row opens the broker detail screen.
 */
package com.mall.taozhao.mine.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.assent.Permission
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.BrokerCommonAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.MyBrokerDiffCallback
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.activity.BrokerDetailActivity
import com.mall.taozhao.mine.viewmodel.BrokerViewModel
import com.mall.taozhao.repos.bean.MyBroker
import com.mall.taozhao.repos.bean.MyBrokerData
import com.mall.taozhao.repos.bean.ResponseData
import io.rong.imkit.RongIM
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrokerFragment : BaseVMFragment(){

    private val brokerViewModel by viewModel<BrokerViewModel>()

    companion object{
        // Stores the flag under BUNDLE_TYPE, the same key the isService getter reads; a fragment
        // created without this method has no arguments, so isService falls back to false.
        fun newInstance(isService : Boolean) : BrokerFragment{
            val brokerFragment = BrokerFragment()
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_TYPE",isService)
            brokerFragment.arguments = bundle
            return brokerFragment
        }
    }

    private val isService : Boolean
        get() = arguments?.getBoolean("BUNDLE_TYPE") ?: false

    override fun initView() {
        // Assigning 1 reloads even when page is already 1, because Delegates.observable runs its
        // callback on every assignment, not only when the value changes.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            page = 1
        }
        setupBroker()
    }

    override fun initData() {
        // The first load calls loadBroker directly instead of assigning page, so page keeps its
        // initial 1 and the first load-more moves it to 2.
        loadBroker(page.toString(), true)
    }

    // Every page change triggers a load; page 1 replaces the list, other pages append to it
    var page : Int by Delegates.observable(1, {_,_,new ->
        if (new == 1) {
            loadBroker(new.toString(), true)
        } else {
            loadBroker(new.toString(), false)
        }
    })

    fun loadBroker(page : String, isRefresh : Boolean){
        // Both branches request the same list and differ only in the first two arguments, chosen
        // by isService; each call observes a new LiveData from the view model, scoped to this
        // fragment.
        val result = isService yes {
            brokerViewModel.getBrokerList("1","0",page).observe(this@BrokerFragment,
                Observer {
                    refreshBrokerList(it, isRefresh)
                })
        }
        result otherwise {
            brokerViewModel.getBrokerList("0","1", page).observe(this@BrokerFragment,
                Observer {
                refreshBrokerList(it, isRefresh)
            })
        }
    }

    /**
     * On refresh the server page replaces the adapter's list; on load-more it is appended to a
     * copy of the adapter's list before diffing, so the diff sees the old and new rows apart.
     */
    private fun refreshBrokerList(response: ResponseData<MyBroker>, isRefresh: Boolean) {
        // Views are looked up on every response, so this relies on setupBroker having already set
        // a BrokerCommonAdapter on rv_broker, or the cast fails.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_broker)
        val adapter = recyclerView.adapter as BrokerCommonAdapter
        var notices = adapter.data.toMutableList()
        isRefresh yes {
            notices = response.data.data
        } otherwise {
            notices.addAll(response.data.data)
        }
        adapter.setDiffNewData(notices)
        // When has_more is false the load-more footer goes to its end state and stops requesting;
        // otherwise it completes and can ask for the next page.
        response.data.has_more no {
            adapter.loadMoreModule.loadMoreEnd()
        } otherwise {
            adapter.loadMoreModule.loadMoreComplete()
        }
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout)
        // Clears the pull-to-refresh spinner after both refresh and load-more responses.
        layout.isRefreshing = false
    }

    private fun setupBroker(){
        val dataList = ArrayList<MyBrokerData>()
        val adapter = BrokerCommonAdapter(dataList)
        requireView().findViewById<RecyclerView>(R.id.rv_broker).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_broker).adapter = adapter
        adapter.setDiffCallback(MyBrokerDiffCallback())
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Each load-more raises page by one, for example from 1 to 2, and the page delegate then
        // loads page 2 with isRefresh false, so its rows are appended.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
        }
        adapter.addChildClickViewIds(R.id.iv_broker_message, R.id.iv_broker_phone)
        adapter.setOnItemChildClickListener { _, view, position ->
            val broker = adapter.data[position]
            // The position indexes adapter.data, so the clicked row's borker_id and full_name feed
            // the chat and phone actions.
            when(view.id){
                R.id.iv_broker_message -> {
                    RongIM.getInstance().startPrivateChat(requireContext(), broker.borker_id.toString(), broker.full_name)
                }
                R.id.iv_broker_phone -> {
                    brokerViewModel.getBrokerVirtualPhone(broker.borker_id.toString()).observe(this, Observer {
                        // The call is placed only when the virtual-number request reports success;
                        // otherwise the tap has no effect.
                        if (it.code.isRequestSuccess()){
                            callPhone(it.data.telX)
                        }
                    })
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, BrokerDetailActivity::class.java)
            val bundle = Bundle()
            // The detail screen receives the broker id as a string under BUNDLE_BROKER.
            bundle.putString("BUNDLE_BROKER", adapter.data[position].borker_id.toString())
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    fun callPhone(phoneNum : String){
        // ACTION_CALL dials without further confirmation and needs the CALL_PHONE runtime
        // permission; if it is denied, a toast asks the user to grant it instead.
        runWithPermission(Permission.CALL_PHONE, granted = {
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse("tel:$phoneNum")
            intent.data = data
            startActivity(intent)
        }, denied = {
            normalToast("请授予电话权限")
        })
    }

    /**
     * Hands this fragment's view model to the base fragment.
     */
    override fun getViewModel(): BaseViewModel {
        return brokerViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_broker
    }

}

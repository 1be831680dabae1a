/*
 * Shows a paged list of customers to pick from when sending a coupon, filled either from
 * recent-message users or from the employee's own users, depending on the type passed in the
 * arguments. The observable page property drives loading: assigning it calls loadData, so
 * pull-to-refresh sets it to 1 and load-more increments it. Every successful response goes to
 * refreshUserList, which replaces or appends the adapter data through DiffUtil, updates the
 * load-more state and stops the refresh spinner. setupDispatch must install the adapter before any
 * response arrives, because refreshUserList casts rv_client.adapter to DispatchAdapter.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.DispatchAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.UserDiffCallBack
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.DispatchViewModel
import com.mall.taozhao.repos.bean.MessageUser
import com.mall.taozhao.repos.bean.ResponseData
import kotlinx.android.synthetic.main.fragment_dispatch_coupon.*
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

//发放优惠券（选择客户界面）
class DispatchCouponFragment : BaseVMFragment() {
    /* 页码 */
    var page: Int by Delegates.observable(1) { _, _, newValue ->
        this.loadData(newValue.toString(), newValue == 1)
    }
    /**
     * Holds the list type that loadData dispatches on, set once in initData.
     */
    private val dispatchViewModel: DispatchViewModel by viewModel()

    /* 初始化UI */
    override fun initView() {
        sf_layout.setOnRefreshListener {
            // Delegates.observable fires on every assignment, even when page is already 1, so each
            // pull-to-refresh reloads the first page as a refresh.
            page = 1
        }
        /* 设置recyclerView */
        setupDispatch()
    }

    /* 开始加载数据 */
    override fun initData() {
        // With no argument the type is empty, which matches neither branch in loadData, so nothing
        // is loaded.
        dispatchViewModel.type = arguments?.getString("BUNDLE_TYPE") ?: ""
        // The initial value 1 of page never triggers the observer, so the first page is requested
        // here directly.
        loadData(page.toString(), true)
    }


    /*
    * 加载数据:
    *   page: 要加载的页码
    *   isRefresh: 是否是刷新后的数据
    * */
    private fun loadData(page: String, isRefresh: Boolean) {
        when (dispatchViewModel.type) {
            TYPE_RECENT -> {
                // The page number is not passed on this branch.
                this.loadRecentUser(isRefresh)
            }

            TYPE_MINE -> {
                this.loadMineUser(page, isRefresh)
            }
        }
    }

    /*
    * 加载员工个人的用户列表
    * */
    private fun loadMineUser(page: String, isRefresh: Boolean) {

        // Each call observes a new LiveData tied to this fragment's lifecycle, and only a success
        // code reaches refreshUserList.
        dispatchViewModel.getMineUser(page).observe(this, Observer {
            it.code.isRequestSuccess().yes {
                this.refreshUserList(isRefresh, it)
            }
        })
    }

    /*
    * 加载最近消息的用户
    * */
    private fun loadRecentUser(isRefresh: Boolean) {
        dispatchViewModel.getMessageUser().observe(this, Observer {
            it.code.isRequestSuccess().yes {
                this.refreshUserList(isRefresh, it)
            }
        })
    }

    /*
    * 处理请求到的用户列表的数据
    * */
    private fun refreshUserList(isRefresh: Boolean, it: ResponseData<MessageUser>) {
        // Relies on setupDispatch having installed a DispatchAdapter.
        val dispatchAdapter = rv_client.adapter as DispatchAdapter
        /* 刷新时使用请求到的数据，否则将请求到的数据添加到currentList中 */
        val newList = run {
            isRefresh.yes {
                it.data.data.toMutableList()
            }.otherWise {
                // Load-more appends to what is shown: 10 items on screen plus 10 from page 2 gives
                // 20.
                dispatchAdapter.data.toMutableList().apply {
                    addAll(it.data.data)
                }
            }
        }
        /* 设置要显示的用户数据 */
        dispatchAdapter.setDiffNewData(newList)

        // loadMoreEnd(false) runs when has_more is false, and the result is then matched below.
        val bool = it.data.has_more.no { // 如果没有更多数据了
            /* 设置没有更多数据（加载更多完成） */
            dispatchAdapter.loadMoreModule.loadMoreEnd(
                false
            )
        }
        when (bool) {
            is Success<*> -> {}
            // This branch marks the load-more as finished so the next scroll to the end can ask
            // for another page.
            OtherWise -> {

                // 设置还有更多数据
                dispatchAdapter.loadMoreModule.loadMoreComplete()
            }
        }
        // Stops the spinner after both refreshes and load-more appends.
        sf_layout.isRefreshing = false
    }

    /*
    * 创建用户列表的recyclerView  并且设置样式
    * */
    private fun setupDispatch() {
        //创建一个dispatchAdapter来适配recyclerView
        val dispatchAdapter = DispatchAdapter(mutableListOf())
        rv_client.layoutManager = LinearLayoutManager(context) // 设置recyclerView的页面布局为列表布局

        /* 为recyclerView设置适配器 */
        rv_client.adapter = dispatchAdapter
        dispatchAdapter.apply {
            /* 创建用户列表的空视图 */
            setEmptyView(R.layout.layout_no_data)
            /* 监听item中的子项点击 */
            addChildClickViewIds(R.id.tv_send)
            /* 设置dispatchAdapter的DiffUtil */
            this.setDiffCallback(UserDiffCallBack())

            // Load-more state is driven from refreshUserList through loadMoreEnd and
            // loadMoreComplete.
            loadMoreModule.loadMoreView = SimpleLoadMoreView()
            /* 加载更多监听 */
            loadMoreModule.setOnLoadMoreListener {
                // page goes from 1 to 2 or higher, so the observer calls loadData with isRefresh
                // false and the result is appended.
                page += 1
            }

            /* 监听item中的子项点击事件 */
            setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
                val userId = this.data[position].id.toString()
                when (view.id) {
                    R.id.tv_send -> {
                        // Opens the coupon selection screen with the tapped user's id as a
                        // one-element list under "BUNDLE_ID".
                        ARouter.getInstance()
                            .build("/order/selectCouponActivity")
                            .withIntegerArrayList(
                                "BUNDLE_ID", arrayListOf(userId.toInt())
                            )
                            .navigation()
                    }
                }
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return dispatchViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dispatch_coupon
    }

    companion object {
        const val TYPE_RECENT = "0" // 最近消息
        const val TYPE_MINE = "1" // 我的员工
        /**
         * Stores the type under "BUNDLE_TYPE", the key initData reads, with TYPE_RECENT or
         * TYPE_MINE choosing the data source.
         */
        fun newInstance(type: String): DispatchCouponFragment {
            val fragment = DispatchCouponFragment()
            val bundle = Bundle().apply {
                putString("BUNDLE_TYPE", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}

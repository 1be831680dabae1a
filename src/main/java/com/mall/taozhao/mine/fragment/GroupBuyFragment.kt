/*
 * Shows a two-column grid of group-buy goods for an id passed in the fragment arguments, with
 * pull-to-refresh and paged loading. Each request starts from an assignment to page: initData and
 * pull-to-refresh set it to 1, and the adapter's load-more listener increments it. loadGoods
 * observes the view model's result and either replaces or extends the adapter list through a diff
 * callback. It then updates the load-more and refresh indicators.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.GroupBuyAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.CategoryDiffCallback
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.GroupBuyViewModel
import com.mall.taozhao.view.DiverDecoration
import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GroupBuyFragment : BaseVMFragment() {

    /**
     * Created on first access and also handed to the base class through getViewModel.
     */
    val groupBuyViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(GroupBuyViewModel::class) }

    // Every page change loads goods; page 1 replaces the list, later pages append to it
    var page by Delegates.observable(1, { _, _, newValue ->
        if (newValue == 1) loadGoods(true, "$newValue") else loadGoods(false, "$newValue")
    })

    override fun getLayoutId() = R.layout.fragment_group_buy

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            // The observable delegate fires on every assignment, even when page is already 1, so a
            // refresh always reloads the first page.
            page = 1
        }
        val adapter = GroupBuyAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_group).apply {
            layoutManager = GridLayoutManager(this@GroupBuyFragment.context, 2)
            this.adapter = adapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_group).addItemDecoration(
            DiverDecoration(
                resources.getDimension(
                    R.dimen.dp_12
                ).toInt()
            )
        )
        adapter.setDiffCallback(CategoryDiffCallback())
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Incrementing fires the delegate with the new value, so going from 2 to 3 requests
            // page "3" in append mode.
            page++
        }

        adapter.setOnItemClickListener { _, _, position ->
            val id = adapter.data[position].id.toString()
            checkLogin(this) {
                ARouter.getInstance().build("/order/groupDetailActivity")
                    .withString("BUNDLE_ID", id)
                    .withBoolean("BUNDLE_SHARE", false)
                    .navigation()
            }

        }
    }

    override fun initData() {
        // A missing arguments bundle or key falls back to an empty id.
        val id = arguments?.getString("BUNDLE_ID", "") ?: ""
        // The id must be stored before page is set, because that assignment calls loadGoods at
        // once, and loadGoods reads groupBuyViewModel.id.
        groupBuyViewModel.id = id
        page = 1
    }

    private fun loadGoods(isRefresh: Boolean, page: String) {
        // Each call adds a new observer tied to this fragment's lifecycle.
        groupBuyViewModel.getGoods(groupBuyViewModel.id, page).observe(this) { data ->
            isRequestSuccess(data.code).yes {
                val adapter = requireView().findViewById<RecyclerView>(R.id.rv_group).adapter as GroupBuyAdapter
                // Works on a copy so that setDiffNewData receives a separate list to diff against
                // the adapter's current data.
                var newData = adapter.data.toMutableList()
                isRefresh.yes {
                    newData = data.data.data.toMutableList()
                }.otherWise {
                    newData.addAll(data.data.data)
                }
                adapter.setDiffNewData(newData)
                // If has_more is false, load-more is ended so no further page is requested;
                // otherwise the next scroll to the bottom can fire the listener again.
                data.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                }.otherWise {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
            }.otherWise {
                // A failed refresh leaves the load-more state alone; only a failed later page
                // marks load-more as failed.
                isRefresh.no {
                    val adapter = requireView().findViewById<RecyclerView>(R.id.rv_group).adapter as GroupBuyAdapter
                    adapter.loadMoreModule.loadMoreFail()
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return groupBuyViewModel
    }

    companion object {
        /**
         * Stores the id under BUNDLE_ID, the key initData reads back.
         */
        fun newInstance(id: String): GroupBuyFragment {
            val args = Bundle()
            args.putString("BUNDLE_ID", id)
            val fragment = GroupBuyFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a paged comment list for either a store or a product, picked by the boolean in the
 * fragment arguments. newInstance packs id, type and that flag into the arguments, which the
 * getters read back on every access. initView builds the adapter, initData loads page 1, and each
 * load-more bumps page, whose observer fetches the next page. Every fetch observes the view
 * model's result and ends in refreshList, which replaces or appends the adapter data and updates
 * the load-more state. setupCommentAdapter must run before any result arrives, because refreshList
 * reads the adapter from rv_comment.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ServiceCommentAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.CommentDiffCallback
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.CommentViewModel
import com.mall.taozhao.repos.bean.GoodsComment
import com.mall.taozhao.repos.bean.ResponseData
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_goods_comment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class GoodsCommentFragment : BaseVMFragment() {

    private val commentViewModel by viewModel<CommentViewModel>()

    // Every page change loads that page; page 1 replaces the list, later pages append to it
    private var page by Delegates.observable(1) { _, _, newValue ->
        if (newValue == 1) {
            loadCommentList(newValue.toString(), true)
        } else {
            loadCommentList(newValue.toString(), false)
        }
    }

    /**
     * Falls back to an empty string when there are no arguments or no id key.
     */
    private val id: String
        get() = arguments?.getString("BUNDLE_ID") ?: ""

    private val type: String
        get() = arguments?.getString("BUNDLE_TYPE") ?: ""

    /**
     * Without arguments this is false, so the product endpoint is used.
     */
    private val isStore: Boolean
        get() = arguments?.getBoolean("BUNDLE_STORE") ?: false

    override fun initView() {
        setupCommentAdapter()
    }

    override fun initData() {
        // Called directly because the observable delegate fires only on assignment, and its
        // initial value of 1 never triggers a load.
        loadCommentList(page.toString(), true)
    }

    fun loadCommentList(page: String, isRefresh: Boolean) {
        if (isStore) {
            loadCommentWithStore(page, isRefresh)
        } else {
            loadCommentWithProduct(page, isRefresh)
        }
    }


    private fun loadCommentWithStore(page: String, isRefresh: Boolean) {
        // The observer is tied to the fragment's lifecycle, so results are not delivered after it
        // is destroyed.
        commentViewModel.getStoreComment(id, type, page).observe(this, Observer {
            refreshList(isRefresh, it)
        })
    }

    private fun loadCommentWithProduct(page: String, isRefresh: Boolean) {
        commentViewModel.getGoodsRated(id, type, page).observe(this, Observer {
            refreshList(isRefresh, it)
        })
    }

    private fun refreshList(isRefresh: Boolean, it: ResponseData<GoodsComment>) {
        // The cast relies on setupCommentAdapter having installed a ServiceCommentAdapter.
        val mAdapter = rv_comment.adapter as ServiceCommentAdapter
        // A copy, so the diff compares the adapter's old data against a separate new list.
        var list = mAdapter.data.toMutableList()
        isRefresh.yes {
            // A refresh swaps in the server's list; the branch below appends to a copy of the
            // adapter's current data before it is diffed.
            list = it.data.data.toMutableList()
        }.otherWise {
            list.addAll(it.data.data)
        }

        // The change is diffed with the CommentDiffCallback set in setupCommentAdapter.
        mAdapter.setDiffNewData(list)

        // When has_more is false, loadMoreEnd stops further triggers; otherwise loadMoreComplete
        // lets the next scroll fire again.
        it.data.has_more.no {
            mAdapter.loadMoreModule.loadMoreEnd()
        }.otherWise {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }


    private fun setupCommentAdapter() {

        val mAdapter = ServiceCommentAdapter(arrayListOf())
        rv_comment.isNestedScrollingEnabled = false
        rv_comment.layoutManager = LinearLayoutManager(context)
        rv_comment.adapter = mAdapter
        mAdapter.setDiffCallback(CommentDiffCallback())
        mAdapter.setEmptyView(R.layout.layout_no_data)
        mAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()

        // For example, page 1 becomes 2, and the delegate then calls loadCommentList("2", false),
        // which appends the new comments.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones the getters read.
         */
        fun newInstance(
            id: String,
            type: String,
            isStore: Boolean
        ): GoodsCommentFragment {
            val fragment = GoodsCommentFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_TYPE", type)
            bundle.putBoolean("BUNDLE_STORE", isStore)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Passes the comment view model to the base fragment.
     */
    override fun getViewModel(): BaseViewModel = commentViewModel

    override fun getLayoutId(): Int = R.layout.fragment_goods_comment

}

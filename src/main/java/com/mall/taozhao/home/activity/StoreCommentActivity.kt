/*
 * Shows one store's comments as a paged list, fetched through StoreCommentViewModel with the store
 * id that ARouter injects in initTitle. initData loads page 1. After that, each load-more request
 * raises page, and the page observer fetches that page. Every response either replaces or extends
 * the adapter's list through a diff update. It then ends or completes load-more according to
 * has_more.
 */
package com.mall.taozhao.home.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ServiceCommentAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.CommentDiffCallback
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.StoreCommentViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_store_comment.*
import kotlin.properties.Delegates
import kotlin.jvm.JvmField
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/storeCommentActivity")
class StoreCommentActivity : BaseVMActivity() {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val storeCommentViewModel by viewModel<StoreCommentViewModel>()

    /**
     * Set from the "BUNDLE_ID" intent extra when injection runs; stays "" before that and becomes
     * null if the extra is absent.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var id: String? = ""

    // Every page change loads that page; page 1 replaces the list instead of appending
    private var page: Int by Delegates.observable(1) { _, _, newValue ->
        if (newValue == 1) {
            // Fires only on assignment, so the initial value 1 never reaches here.
            loadCommentList(newValue.toString(), true)
        } else {
            // For example, page going from 1 to 2 requests "2" and appends.
            loadCommentList(newValue.toString(), false)
        }
    }

    override fun getViewModel(): BaseViewModel {
        return storeCommentViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_comment
    }

    override fun initTitle() {
        // Injection has to happen before any load, since loadCommentList passes id.
        ARouter.getInstance().inject(this)
        tv_bar_title.text = "门店评价"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {
        setupCommentAdapter()
    }

    override fun initData() {
        // The observable's initial value does not fire, so the first page is requested explicitly.
        loadCommentList(page.toString(), true)
    }

    private fun loadCommentList(page: String, isRefresh: Boolean) {
        // Each call adds a new observer bound to this activity's lifecycle.
        storeCommentViewModel.getStoreComment(id, page).observe(this) {
            // The cast depends on setupCommentAdapter having installed the adapter.
            val adapter = rv_comment.adapter as ServiceCommentAdapter
            // Appending adds to a copy of the adapter's current list; a refresh swaps in the
            // response list instead.
            var list = adapter.data.toMutableList()
            isRefresh.yes {
                list = it.data.data.toMutableList()
            }.otherWise { list.addAll(it.data.data) }
            // CommentDiffCallback compares the new list with the current one.
            adapter.setDiffNewData(list)
            // When has_more is false, load-more is ended so no further page bumps occur.
            it.data.has_more.no { adapter.loadMoreModule.loadMoreEnd() }
                .otherWise { adapter.loadMoreModule.loadMoreComplete() }
        }
    }

    private fun setupCommentAdapter() {
        val adapter = ServiceCommentAdapter(mutableListOf())
        rv_comment.isNestedScrollingEnabled = false
        rv_comment.layoutManager = LinearLayoutManager(this)
        rv_comment.adapter = adapter
        adapter.setDiffCallback(CommentDiffCallback())
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Each load-more trigger increments page, which starts the next fetch through its
        // observer.
        adapter.loadMoreModule.setOnLoadMoreListener { page += 1 }
    }

}

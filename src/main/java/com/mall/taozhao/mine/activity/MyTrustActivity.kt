/*
 * Shows the user's trust list as a paged RecyclerView with pull-to-refresh. A single page counter
 * drives all loading: assigning it fetches that page from MyTrustViewModel. The observer then
 * either replaces or extends the adapter's data, and sets the load-more footer from has_more.
 * Refresh, load-more and a successful undo only change the counter, so every reload goes through
 * the same path.
 */
package com.mall.taozhao.mine.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.MyTrustAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.TrustDiff
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.MyTrustViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_my_trust.*
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/trustActivity")
class MyTrustActivity : BaseVMActivity() {

    private val myTrustViewModel by viewModel<MyTrustViewModel>()

    // Every page change reloads; page 1 replaces the list, later pages append
    private var page by Delegates.observable(1) { _, _, new ->
        if(new == 1){
            loadMyTrust(new.toString(), true)
        }else{
            loadMyTrust(new.toString(), false)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_my_trust

    override fun initView() {

        // Delegates.observable calls its handler on every assignment, even when the value is
        // unchanged, so setting 1 while already on page 1 still reloads.
        sf_layout.setOnRefreshListener {
            page = 1
        }
        setupMyTrustView()
    }

    override fun initData() {
        // The delegate's initial value runs no handler, so the first page is requested here
        // directly.
        loadMyTrust(page.toString(), true)
    }

    override fun getViewModel(): BaseViewModel = myTrustViewModel

    override fun initTitle() {
        tv_bar_title.text = "我的委托"
        rl_back.clickWithTrigger { finish() }
    }

    private fun loadMyTrust(page: String, isRefresh: Boolean) {
        myTrustViewModel.getMyTruest(page)
            .observe(this) {
                // This relies on setupMyTrustView having installed a MyTrustAdapter, and the cast
                // throws otherwise.
                val adapter = rv_trust.adapter as MyTrustAdapter
                var newList = adapter.data.toMutableList()
                when (isRefresh) {
                    true -> {
                        newList = it.data.data.toMutableList()
                    }
                    false -> newList.addAll(it.data.data)
                }
                adapter.setDiffNewData(newList)
                // If has_more is true, the footer is re-armed for the next page. If it is false,
                // the footer shows its end state and no further load-more calls are made.
                when(it.data.has_more){
                    true -> {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    false -> {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                }
                sf_layout.isRefreshing = false
            }
    }

    private fun setupMyTrustView() {
        val adapter = MyTrustAdapter(arrayListOf())
        rv_trust.layoutManager = LinearLayoutManager(this)
        rv_trust.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(TrustDiff())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Incrementing the page, for example from 1 to 2, makes the delegate load page 2 in append
        // mode.
        adapter.loadMoreModule.setOnLoadMoreListener { page ++ }
        adapter.addChildClickViewIds(R.id.tv_undo)
        adapter.setOnItemChildClickListener { _, view, i ->
            when(view.id){
                R.id.tv_undo -> {
                    val trustId = adapter.data[i].id.toString()
                    myTrustViewModel.delTrusts(trustId)
                        .observe(this){ myTrustBack ->
                            if (myTrustBack.code.isRequestSuccess()) {
                                // After a successful undo the list restarts from page 1, so the
                                // removed item drops out.
                                page = 1
                            }
                        }
                }
            }
        }
    }
}

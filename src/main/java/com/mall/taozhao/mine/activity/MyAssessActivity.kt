/*
 * Shows the user's own reviews in a paged, pull-to-refresh list, and opens a broker's detail
 * screen when a review is tapped. The page property drives all loading: setting it to 1 reloads
 * and replaces the list, and any other value appends the next page. Each load's result then
 * updates the adapter through diffing, the load-more footer and the refresh spinner.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.MyAssessAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.AssessDataDiff
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.home.activity.BrokerDetailActivity
import com.mall.taozhao.mine.viewmodel.MyAssessViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyAssessActivity :BaseVMActivity(){

    private val assessViewModel by viewModel<MyAssessViewModel>()

    //分页页码
    private var page: Int by Delegates.observable(1){ _, _, new ->
        //如果为第一页，是下拉刷新，否则是上拉加载
        if (new == 1) {
            // Every assignment fires this callback, even one that sets the same value, so writing
            // page = 1 reloads even when the list is already on page 1.
            loadAssessData((new).toString(), true)
        }else{
            // Any other value, e.g. 2 after the first load-more, requests that page and appends
            // its rows.
            loadAssessData((new).toString(), false)
        }
    }


    override fun getViewModel(): BaseViewModel {
        return assessViewModel
    }

    override fun initData() {
        // The delegate's initial value of 1 does not fire the observer, so the first page is
        // requested here directly as a refresh.
        loadAssessData(page.toString(), true)
    }

    override fun getLayoutId()= R.layout.activity_my_assess

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "我的点评"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        findViewById<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            // Resetting to 1 fires the page observer, which reloads the first page and replaces
            // the list.
            page = 1
        }

        findViewById<ImageView>(R.id.iv_service).clickWithTrigger{
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
        setupBrokerAssess()
    }

    private fun setupBrokerAssess(){
        val adapter = MyAssessAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_assess).apply {
            layoutManager = LinearLayoutManager(this@MyAssessActivity)
            this.adapter = adapter

        }
        adapter.setEmptyView(R.layout.layout_no_data)

        // The diff callback lets setDiffNewData in loadAssessData compare the old and new lists
        // instead of redrawing every row.
        adapter.setDiffCallback(AssessDataDiff())

        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Incrementing fires the page observer; e.g. going from 2 to 3 requests page "3" and
            // appends it.
            page++
        }

        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, BrokerDetailActivity::class.java).apply {
                putExtras(Bundle().apply {
                    // The tapped review's broker id is sent as a string under BUNDLE_BROKER.
                    putString("BUNDLE_BROKER", adapter.data[position].broker_id.toString())
                })
            })
        }

    }

    private fun loadAssessData(page: String, isRefresh: Boolean){
        // Each call starts a new request and observes its result with this activity as the
        // lifecycle owner.
        assessViewModel.getAssessList(page)
            .observe(this, Observer {
                var adapter = findViewById<RecyclerView>(R.id.rv_assess).adapter as MyAssessAdapter

                // A refresh keeps only the fetched page and drops rows from earlier pages.
                val data = if (isRefresh){
                    it.data.data
                }else{
                    // A copy of the adapter's existing list is extended and then passed as the
                    // new diff data.
                    adapter.data.toMutableList().apply {
                        addAll(it.data.data)
                    }
                }

                //刷新列表
                adapter.setDiffNewData(data)

                //判断是否还有数据
                no(it.data.has_more) {
                    // When has_more is false, the footer shows its end state; otherwise it returns
                    // to idle so the next scroll can load again.
                    adapter.loadMoreModule.loadMoreEnd()
                }otherwise {
                    adapter.loadMoreModule.loadMoreComplete()
                }

                // Both refresh and load-more end here, so the spinner is cleared on either path.
                findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
            })
    }

}

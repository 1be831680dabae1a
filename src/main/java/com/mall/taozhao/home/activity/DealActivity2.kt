/*
 * Shows a list of deals filtered by a type tab and an optional search keyword, loaded page by
 * page. Every assignment to `page` starts a request through the observer on that property. Tab
 * taps, pull-to-refresh, search and `initData` set it to 1, which replaces the list; the load-more
 * listener increments it, which appends. `loadTurnover` reads the current `type` and `keyWords`,
 * so these must be set before `page` is assigned.
 */
package com.mall.taozhao.home.activity

import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.DealAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.TurnoverDiff
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.Deal2ViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_deal2.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates

@Route(path = "/home/dealActivity2")
class DealActivity2:BaseVMActivity() {

    private val deal2ViewModel by viewModel<Deal2ViewModel>()

    /**
     * `Delegates.observable` runs this callback on every assignment, even when the value does not
     * change, so a repeated `page = 1` still reloads the first page.
     */
    private var page:Int by Delegates.observable(1){
            _, _, newValue ->

        if(newValue == 1) { // 刷新
            loadTurnover(newValue.toString(),true)
        } else { // 加载更多
            loadTurnover(newValue.toString(),false)
        }
    }

    /**
     * Holds the type sent with each request. Each tab replaces it with one of the ViewModel's type
     * strings.
     */
    private var type = "1"
    private var keyWords = ""

    override fun getLayoutId(): Int = R.layout.activity_deal2

    override fun getViewModel(): BaseViewModel = deal2ViewModel

    override fun initTitle() {
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        tv_license_menu_1.clickWithTrigger {
            unSelectMenu()
            // The type string is converted to an Int only to pick the tab to highlight, so it must
            // parse as a number or `toInt` throws.
            selectMenu(deal2ViewModel.typeLicense.toInt())
            type = deal2ViewModel.typeLicense
            // The keyword is cleared before `page` is set, because that assignment immediately
            // calls `loadTurnover`, which reads `type` and `keyWords`.
            keyWords = ""
            page = 1
        }

        tv_license_menu_2.clickWithTrigger {
            unSelectMenu()
            selectMenu(deal2ViewModel.typeTrademark.toInt())
            type = deal2ViewModel.typeTrademark
            keyWords = ""
            page = 1
        }

        tv_license_menu_3.clickWithTrigger {
            unSelectMenu()
            selectMenu(deal2ViewModel.typePatent.toInt())
            type = deal2ViewModel.typePatent
            keyWords = ""
            page = 1
        }

        tv_license_menu_4.clickWithTrigger {
            unSelectMenu()
            selectMenu(deal2ViewModel.typeLease.toInt())
            type = deal2ViewModel.typeLease
            keyWords = ""
            page = 1
        }

        // Pull-to-refresh drops any search keyword and reloads page 1 of the current tab. The
        // spinner is cleared in `loadTurnover` on success or in `handleError`.
        sf_layout.setOnRefreshListener {
            keyWords = ""
            page = 1
        }

        tv_view.clickWithTrigger {
            startActivity(Intent(this, SecondLicenseActivity::class.java))
        }

        tv_sell.clickWithTrigger {
            this.checkLogin {
                startActivity(Intent(this, ReleaseLicenseActivity::class.java))
            }
        }

        // Only the keyboard's search action triggers a query. Blank or whitespace-only input does
        // nothing and leaves the previous keyword and list in place.
        et_search.setOnEditorActionListener { actionId ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                val searchContent = et_search.text.toString()
                val trim = searchContent.trim()
                if(trim.isNotEmpty()){
                    keyWords = trim
                    page = 1
                }
            }
        }

        iv_service.clickWithTrigger {  // 专属客服
            // The event is posted and the screen closed only after `checkLogin` runs its block.
            this@DealActivity2.checkLogin {
                // 通知切换页面并关闭当前页
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
        setUpDealAdapter()
    }

    override fun initData() {
        // Performs the first load, with the default type "1" and no keyword.
        page = 1
    }

    /**
     * The `page` parameter shadows the property. Each call observes a new LiveData from
     * `getTurnover`, with this activity as lifecycle owner.
     */
    fun loadTurnover(page:String,isRefresh:Boolean){
        deal2ViewModel.getTurnover(type = type,keywords = keyWords,page = page).observe(this, Observer {
            if(isRequestSuccess(it.code)){
                val adapter = rv_deal.adapter as DealAdapter
                // Copying the adapter's current data lets an append build a new list, which is
                // then diffed against the old one.
                var turnover = adapter.data.toMutableList()
                isRefresh.yes {
                    // A refresh swaps in the server list. Loading more appends to a copy of the
                    // adapter's list and then hands that copy to the diff.
                    turnover = it.data.data.toMutableList()
                } otherWise {
                    turnover.addAll(it.data.data)
                }
                adapter.setDiffNewData(turnover)
                // When `has_more` is false, `loadMoreEnd` stops further load-more callbacks.
                // Otherwise `loadMoreComplete` re-arms the listener so the next scroll triggers
                // `++page`.
                it.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                } otherWise {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // The spinner is stopped only on a successful response here; failures reach
                // `handleError`.
                sf_layout.isRefreshing = false
            }
        })
    }

    private fun setUpDealAdapter(){
        val adapter = DealAdapter(arrayListOf())
        rv_deal.layoutManager = LinearLayoutManager(this)
        rv_deal.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        // `setDiffNewData` in `loadTurnover` relies on this callback to compute item changes.
        adapter.setDiffCallback(TurnoverDiff())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Incrementing `page` fires its observer with a value above 1, for example 1 becomes
            // 2, which appends the next page.
            ++page
        }
    }

    /**
     * Maps a type code to a tab: code 2 colors `tv_license_menu_3` and code 3 colors
     * `tv_license_menu_2`. Any other code leaves every tab in the normal color.
     */
    private fun selectMenu(menu:Int){
        when(menu){
            1->{
                tv_license_menu_1.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            }
            2->{
                tv_license_menu_3.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            }
            3->{
                tv_license_menu_2.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            }
            4->{
                tv_license_menu_4.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            }
        }
    }

    private fun unSelectMenu(){
        tv_license_menu_1.setTextColor(ContextCompat.getColor(this,R.color.color_home_menu_normal))
        tv_license_menu_2.setTextColor(ContextCompat.getColor(this,R.color.color_home_menu_normal))
        tv_license_menu_3.setTextColor(ContextCompat.getColor(this,R.color.color_home_menu_normal))
        tv_license_menu_4.setTextColor(ContextCompat.getColor(this,R.color.color_home_menu_normal))
    }

    /**
     * Stops the refresh spinner on a failed request as well, after the base class has handled the
     * error.
     */
    override fun handleError(code: Int) {
        super.handleError(code)
        sf_layout.isRefreshing = false
    }
}

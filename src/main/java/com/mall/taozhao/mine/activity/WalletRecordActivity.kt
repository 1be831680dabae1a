/*
 * Shows a paged list of balance or points records, picked by the isBalance flag that the router
 * fills in. The flag sets the titles and is passed to the view model. setupWalletRecord builds the
 * adapter once. loadMoneyLog fetches one page, shows the response message as the current value and
 * merges the rows into the adapter. Scrolling to the end increments page, and the page delegate
 * then fetches that page.
 */
package com.mall.taozhao.mine.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.WalletRecordAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.MoneyRecordDiff
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.WalletRecordViewModel
import com.mall.taozhao.repos.bean.MoneyRecordData
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/walletRecordActivity")
class WalletRecordActivity : BaseVMActivity() {

    private val walletViewModel by viewModel<WalletRecordViewModel>()

    @Autowired(name = "BUNDLE_TYPE")
    @JvmField
    var isBalance: Boolean = false


    // Every page change loads that page; page 1 replaces the list, later pages append to it
    var page: Int by Delegates.observable(1) { property, oldValue, newValue ->
        if (newValue == 1) {
            loadMoneyLog(newValue.toString(), true)
        } else {
            loadMoneyLog(newValue.toString(), false)
        }
    }

    override fun initTitle() {
        // Fills isBalance from the BUNDLE_TYPE extra of the launching intent, so it must run
        // before isBalance is read below.
        ARouter.getInstance().inject(this)

        findViewById<TextView>(R.id.tv_bar_title).text = if (isBalance) "余额明细" else "积分明细"
        findViewById<TextView>(R.id.tv_value_type).text = if (isBalance) "余额" else "积分"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .statusBarAlpha(0.0f)
            .titleBar(findViewById<View>(R.id.titleBar))
            .init()

        // Hands the flag to the view model, whose getMoneyLog serves every load in this screen.
        walletViewModel.isBalance = isBalance
        setupWalletRecord()
    }

    override fun initData() {
        // The observable delegate does not fire for its initial value of 1, so the first page is
        // requested here, as a refresh.
        loadMoneyLog(page.toString(), true)
    }

    fun loadMoneyLog(page: String, isRefresh: Boolean) {
        // Each call observes a new LiveData. When the response code is not a success, nothing on
        // screen changes, including the load-more state.
        walletViewModel.getMoneyLog(page).observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                findViewById<TextView>(R.id.tv_value).text = it.msg
                findViewById<RecyclerView>(R.id.rv_record).run {
                    // The cast depends on setupWalletRecord having installed a WalletRecordAdapter
                    // on this list.
                    val walletAdapter = adapter as WalletRecordAdapter
                    var data: MutableList<MoneyRecordData> = walletAdapter.data.toMutableList()
                    // A refresh replaces the rows. Otherwise the new rows are appended to a copy
                    // of the current ones, so 10 shown plus 10 from page 2 gives 20, and
                    // MoneyRecordDiff compares the result with the old list.
                    when (isRefresh) {
                        true -> data = it.data.data.toMutableList()
                        else -> data.addAll(it.data.data)
                    }
                    walletAdapter.setDiffNewData(data)
                    // When has_more is true, the next scroll to the bottom fires the listener
                    // again; otherwise the end view shows and loading stops.
                    when (it.data.has_more) {
                        true -> walletAdapter.loadMoreModule.loadMoreComplete()
                        else -> walletAdapter.loadMoreModule.loadMoreEnd()
                    }
                }

            }
        })
    }

    private fun setupWalletRecord() {

        val walletAdapter = WalletRecordAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = walletAdapter
        walletAdapter.setEmptyView(R.layout.layout_no_data)
        walletAdapter.setDiffCallback(MoneyRecordDiff())

        walletAdapter.loadMoreModule.run {
            loadMoreView = SimpleLoadMoreView()
            // Page 1 becomes 2 here, and the delegate then calls loadMoneyLog with "2" and no
            // refresh, which appends.
            setOnLoadMoreListener {
                page++
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_record
    }
}

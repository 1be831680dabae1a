/*
 * Lists the group buys currently open for an id received through ARouter and lets the user pick
 * one. initView injects the id, builds the adapter and starts a one-second refresh timer, and
 * initData loads page 1. Paging is driven by the observable page property: each change reloads,
 * replacing the list on page 1 and appending on any other page. Tapping an item posts its id over
 * EventBus and closes the screen, and onDestroy cancels the timer.
 */
package com.mall.taozhao.mine.activity.order

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.GroupOnlineAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.OnlineDiffCallback
import com.mall.taozhao.event.OrderConfirmEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.no
import com.mall.taozhao.mine.viewmodel.OnlineViewModel
import com.mall.taozhao.repos.bean.GroupOnlineData
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_group_porder.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlin.properties.Delegates

@Route(path = "/order/groupOnlineActivity")
class GroupOnlineActivity : BaseVMActivity() {

    private val onlineViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(OnlineViewModel::class)
    }

    /**
     * Filled by ARouter's inject in initView from the BUNDLE_ID extra, so it must be set before it
     * is copied to the view model.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var id: String = ""

    private var timer: TimerTask? = null

    private var refreshTimer: Timer? = null

    /**
     * Each assignment starts a load: page 1 refreshes and any other page appends. For example,
     * load-more moving 1 to 2 appends page 2. initData loads the first page itself because the
     * initial value triggers no change.
     */
    private var page: Int by Delegates.observable(1, { _, _, new ->
        if (new == 1) {
            loadGroupOnline(new.toString(), true)
        } else {
            loadGroupOnline(new.toString(), false)
        }
    })


    override fun initTitle() {
        tv_bar_title.text="正在开团"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        // Hands the id to the view model before any load.
        onlineViewModel.id = id
        setupGroupOnline()
        startTimerToRefreshList()
    }

    private fun setupGroupOnline() {
        val adapter = GroupOnlineAdapter(arrayListOf()).apply {
            rv_group.layoutManager = LinearLayoutManager(this@GroupOnlineActivity)
            rv_group.adapter = this
            setEmptyView(R.layout.layout_no_data)
            setDiffCallback(OnlineDiffCallback())
            addChildClickViewIds(R.id.tv_group_buy)
            loadMoreModule.loadMoreView = SimpleLoadMoreView()
            // Only bumps the page, and the observable setter does the loading.
            loadMoreModule.setOnLoadMoreListener { page += 1;  }
            setOnItemClickListener { _, _, position ->
                val id=(data[position] as GroupOnlineData).id.toString()
                // Posts the chosen group's id and then finishes, handing the selection to whatever
                // subscribes to OrderConfirmEvent.
                EventBus.getDefault().post(OrderConfirmEvent(id,true))
                finish()
            }
        }
    }

    override fun initData() {
        loadGroupOnline(page.toString(), true)
    }

    fun loadGroupOnline(page: String, isRefresh: Boolean) {
        onlineViewModel.getGroupOnline(page).observe(this, Observer {
            val adapter = rv_group.adapter as GroupOnlineAdapter
            // Works on a copy so the adapter's own list stays unchanged until setDiffNewData
            // compares it with cpList.
            var cpList: MutableList<GroupOnlineData> = adapter.data.toMutableList()
            // A refresh replaces the list with the new page; otherwise the page is appended to a
            // copy of the adapter's current data.
            when (isRefresh) {
                true -> {
                    cpList = it.data.data.toMutableList()
                    Success(Unit)
                }
                else -> OtherWise
            }.let { ext ->
                when (ext) {
                    is Success -> ext.data
                    is OtherWise -> cpList.addAll(it.data.data)
                }
            }
            adapter.setDiffNewData(cpList)
            // Ends load-more when has_more is false. The OtherWise branch marks this page loaded
            // so another load-more can fire.
            no(it.data.has_more) {
                adapter.loadMoreModule.loadMoreEnd()
            }.let {
                when (it) {
                    is Success -> it.data
                    is OtherWise -> adapter.loadMoreModule.loadMoreComplete()
                }
            }
        })
    }

    private fun startTimerToRefreshList() {
        // The adapter must already be attached, which initView ensures by calling setupGroupOnline
        // first.
        val adapter = rv_group.adapter as GroupOnlineAdapter
        // A non-daemon timer that, with its task, is cancelled in onDestroy.
        val timer = Timer("", false)
        refreshTimer = timer
        // Rebinds every item once a second while the list is not scrolling
        timer.schedule(0, 1000) {

            adapter.data.forEachIndexed { item, groupOnline ->
                runOnUiThread {
                    // Checked when the posted runnable runs, so items are skipped while the user
                    // scrolls or flings.
                    if (rv_group.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // A non-null payload asks for a partial rebind of the item instead of a
                        // full one.
                        adapter.notifyItemChanged(item, "")
                    }
                }

            }
        }.let {
            // Keeps the scheduled task so onDestroy can cancel it along with the timer.
            this.timer = it
        }

    }

    override fun onDestroy() {
        super.onDestroy();
        timer?.cancel()
        refreshTimer?.cancel()
    }

    override fun getViewModel(): BaseViewModel {
        return onlineViewModel
    }

    override fun getLayoutId() = R.layout.activity_group_porder
}

/*
 * Shows a paged list of clients in one of two modes, broker clients or store members, chosen by a
 * boolean intent extra. Assigning page calls loadClient, which observes the ManagerViewModel
 * result for the current mode and passes successful responses to refreshList. refreshList either
 * replaces or extends the adapter's data and updates the load-more state. setupClientView must
 * install the ClientAdapter before any response arrives, because refreshList casts
 * rv_client.adapter to that type.
 */
package com.mall.taozhao.mine.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ClientAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.repos.bean.Client
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_client.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClientActivity : BaseVMActivity() {

    private val managerViewModel: ManagerViewModel by viewModel()

    // Every page change loads that page; page 1 replaces the list instead of appending
    var page by Delegates.observable(1, onChange = { _, _, newValue ->
        if (newValue == 1) loadClient(true, newValue.toString())
        else loadClient(false, newValue.toString())
    })

    private fun isBrokerClient(): Boolean {
        // A missing extra or key counts as false, which selects store-member mode.
        return intent.extras?.getBoolean("BUNDLE_IS_BROKER_CLIENT") ?: false
    }

    override fun initTitle() {
        if (isBrokerClient()) {
            tv_bar_title.text = "我的客户"
            tv_member_title.text = "全部客户"
            tv_statistics.visibility = View.GONE
        } else {
            tv_bar_title.text = "门店会员"
            tv_member_title.text = "全部会员"
            tv_statistics.visibility = View.VISIBLE
        }
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        val storeId = intent.extras?.getString("BUNDLE_STORE_ID") ?: ""
        tv_statistics.clickWithTrigger {
            ActivityUtils.startStatisticsActivity(this, storeId, false)
        }

        setupClientView()
    }

    override fun initData() {
        // Delegates.observable runs onChange on every assignment, even when the value is
        // unchanged, so assigning 1 here still starts the first load.
        page = 1
    }

    /**
     * Observes the view model's result for the given page with this activity as lifecycle owner.
     * Each mode writes its total to its own counter view.
     */
    fun loadClient(isRefresh: Boolean, page: String) {
        isBrokerClient().yes {
            managerViewModel.getBrokerClient(page).observe(this@ClientActivity, Observer {
                // Non-success codes are ignored, so the list and load-more state stay as they
                // were.
                if (it.code.isRequestSuccess()) {
                    tv_count_broker.text = "共${it.data.counts}人"
                    refreshList(it, isRefresh)
                }
            })
        }.otherwise {
            managerViewModel.getStoreClient(page).observe(this@ClientActivity, Observer {
                if (it.code.isRequestSuccess()) {
                    tv_count_store.text = "共${it.data.counts}人"
                    refreshList(it, isRefresh)
                }
            })
        }

    }

    private fun refreshList(response: ResponseData<Client>, isRefresh: Boolean) {
        response.code.isRequestSuccess().yes {
            val adapter = rv_client.adapter as ClientAdapter
            var list = adapter.data

            isRefresh.yes {
                // On a refresh the earlier pages are dropped and only this response's items are
                // kept.
                list = response.data.data.toMutableList()
            }.otherwise {
                // Appends to the adapter's own data list. For example, page 2 adds its items after
                // page 1's, and then setList is called with that list.
                list.addAll(response.data.data)
            }

            adapter.setList(list)
            // When has_more is false, loadMoreEnd stops further load-more callbacks. Otherwise
            // loadMoreComplete lets the next scroll trigger page++ again.
            response.data.has_more.no {
                adapter.loadMoreModule.loadMoreEnd()
            }.otherwise {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    private fun setupClientView() {
        val adapter = ClientAdapter(arrayListOf())
        rv_client.layoutManager = LinearLayoutManager(this)
        rv_client.adapter = adapter
        adapter.addChildClickViewIds(R.id.iv_chat)
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Goes through the observable setter. From page 1 this sets 2 and calls
            // loadClient(false, "2"), which appends.
            page++
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val client = adapter.data[position]
            when(view.id){
                R.id.iv_chat->{
                    // The client's user_id is passed as the chat target ID and the nickname as its
                    // title.
                    RongIM.getInstance().startPrivateChat(this, client.user_id.toString(), client.nickname)
                }
            }
        }
    }

    override fun getViewModel(): BaseViewModel = managerViewModel

    override fun getLayoutId(): Int = R.layout.activity_client
}

/*
 * Shows one broker's profile and a paged list of their listings filtered by type, and lets the
 * user remove the broker or open their statistics. initData reads the broker id from the intent,
 * loads the profile (which supplies the id used for removal) and observes the view model's
 * selected type. Each tab click sets that type, and the observer then reloads the list as a
 * refresh. The page property drives paging: every assignment calls loadLicense, and the adapter's
 * load-more listener increments it. loadLicense merges each response into the adapter through a
 * diff and updates the load-more footer.
 */
package com.mall.taozhao.mine.activity.manager

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.event.ReloadStoreBrokerEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_store_broker_detail.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates

@SuppressLint("SetTextI18n")
class StoreBrokerDetailActivity : BaseVMActivity() {

    /**
     * Only assignments trigger a load, not the initial value of 1. The observer runs on every
     * assignment, even one that keeps the same value. Example: load-more moves page from 1 to 2,
     * which calls loadLicense("2", false) and appends to the list.
     */
    var page by Delegates.observable(1) { property, oldValue, newValue ->
        if (newValue == 1) {
            loadLicense(newValue.toString(), true)
        } else {
            loadLicense(newValue.toString(), false)
        }
    }

    private val managerViewModel: ManagerViewModel by viewModel()

    override fun initView() {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .statusBarAlpha(0F)
                .titleBar(titleBar)
                .init()

        // Each tab first resets all four labels to the normal color, then highlights its own. It
        // then sets typeSelect, whose observer in initData reloads the list.
        tv_license_menu_1.clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typeLicense.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typeLicense
        }

        tv_license_menu_2.clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typeTrademark.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typeTrademark
        }

        tv_license_menu_3.clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typePatent.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typePatent
        }

        tv_license_menu_4.clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typeLease.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typeLease
        }

        tv_remove_broker.clickWithTrigger {
            // The id sent here comes from the profile response, so it is only set once that
            // response has succeeded. If removal fails, nothing happens and the screen stays open.
            // If it succeeds, ReloadStoreBrokerEvent is posted before this screen closes.
            managerViewModel.delBroker(managerViewModel.id).observe(this, Observer {
                if (it.code.isRequestSuccess()) {
                    EventBus.getDefault().post(ReloadStoreBrokerEvent())
                    finish()
                }
            })
        }

        rl_statistics.clickWithTrigger{
            ActivityUtils.startStatisticsActivity(this, managerViewModel.brokerId, true)
        }
        setupLicenseView()
    }

    private fun setupLicenseView() {
        val adapter = CommonAdapter(ArrayList())
        rv_license.layoutManager = LinearLayoutManager(this)
        rv_license.setHasFixedSize(true)
        rv_license.isNestedScrollingEnabled = false
        rv_license.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        // loadLicense updates the list through setDiffNewData, so this callback decides how old
        // and new rows are matched.
        adapter.setDiffCallback(LicenseDiffCallback())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Incrementing goes through the page delegate, so each load-more request fetches the next
        // page and appends it.
        adapter.loadMoreModule.setOnLoadMoreListener {
            ++page
        }
    }

    override fun initTitle() {
        tv_bar_title.text = "经纪人信息"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_broker_detail
    }

    override fun getViewModel(): BaseViewModel = managerViewModel

    override fun initData() {
        // A missing extra becomes an empty string, which is still passed to getBrokerManagerInfo.
        managerViewModel.brokerId = intent.extras?.getString("BUNDLE_BROKER_ID") ?: ""
        managerViewModel.getBrokerManagerInfo(managerViewModel.brokerId)
                .observe(this, Observer {
                    if (it.code.isRequestSuccess()) {
                        it.data.run {

                            managerViewModel.id = this.id

                            ImageLoader.loadImage(this@StoreBrokerDetailActivity, this.avatar ?: "", iv_avatar)

                            tv_broker_name.text = this.full_name

                            et_transaction.text = "联系电话:${this.telphone}"

                        }
                    }
                })

        // Every change of the selected type reloads the list as a refresh, using whatever value
        // page currently holds.
        managerViewModel.typeSelect.observe(this, Observer {
            loadLicense(page.toString(), true)
        })
    }

    fun loadLicense(page: String, isRefresh: Boolean) {
        managerViewModel.getBrokerSellRecommend(page).observe(this, Observer {
            (rv_license.adapter as CommonAdapter).run {
                // A failed request keeps the list; a failed load-more can be tapped to retry.
                if (!it.code.isRequestSuccess()) {
                    if (!isRefresh) loadMoreModule.loadMoreFail()
                    return@run
                }
                // The !! requires typeSelect to hold a value whenever a successful response
                // arrives.
                this.type = managerViewModel.typeSelect.value!!
                // On refresh the adapter's list is swapped for the response list; otherwise the
                // new rows are appended to a copy of the adapter's list before the diff runs.
                var currentList = this.data.toMutableList()
                when (isRefresh) {
                    true -> {
                        // Example: a refresh returning 10 rows replaces the list with those 10. A
                        // later page of 10 rows leaves 20.
                        currentList = it.data.data.toMutableList()
                    }
                    false -> currentList.addAll(it.data.data)
                }
                this.setDiffNewData(currentList)
                // When has_more is false, loading ends and no further pages are requested.
                // Otherwise loadMoreComplete lets the next scroll to the bottom fire the listener
                // again.
                no(it.data.has_more) {
                    this.loadMoreModule.loadMoreEnd()
                }.otherwise {
                    this.loadMoreModule.loadMoreComplete()
                }
            }
        })
    }

    // Type 2 highlights the third tab and type 3 the second one
    private fun selectMenu(menu: Int) {
        // Values outside 1 to 4 leave every tab in the normal color, because unSelectMenu runs
        // first.
        when (menu) {
            1 -> tv_license_menu_1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            2 -> tv_license_menu_3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            3 -> tv_license_menu_2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            4 -> tv_license_menu_4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    private fun unSelectMenu() {
        tv_license_menu_1.setTextColor(
                ContextCompat.getColor(this, R.color.color_home_menu_normal))
        tv_license_menu_2.setTextColor(
                ContextCompat.getColor(this, R.color.color_home_menu_normal))
        tv_license_menu_3.setTextColor(
                ContextCompat.getColor(this, R.color.color_home_menu_normal))
        tv_license_menu_4.setTextColor(
                ContextCompat.getColor(this, R.color.color_home_menu_normal))
    }
}

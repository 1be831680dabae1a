/*
 * Shows the seller's own listings, filtered by a category type held in the view model's type
 * LiveData and by a status string kept in this activity. Menu clicks and the label bar write type.
 * Observing type in initData retitles the screen and refetches the list, and a status change
 * refetches through the observable delegate. Each fetch result is diffed into the CommonAdapter
 * that setupLicense installs, so that adapter must exist before any result arrives. The activity
 * is registered on the EventBus from onCreate until onDestroy, and both delete and reload events
 * rerun initData.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.event.DeleteLicenseEvent
import com.mall.taozhao.event.ReloadLicenseEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.home.activity.ReleaseAddressActivity
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.home.activity.ReleaseTransferActivity
import com.mall.taozhao.mine.viewmodel.MySellerViewModel
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_my_seller.*
import kotlin.properties.Delegates
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/mySellerActivity")
class MySellerActivity : BaseVMActivity() {
    /**
     * Also handed to the base class through getViewModel; its type LiveData is what the release
     * button, item clicks and the status delegate all read as the current category.
     */
    private val sellerViewModel: MySellerViewModel by viewModel()

    /**
     * Filled by ARouter injection in initView from the intent extra named BUNDLE_ID, and empty
     * when the extra is absent, in which case initView falls back to type "1".
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var index: String = ""

    // Reload the list whenever the status filter changes
    private var status: String by Delegates.observable("") { _, oldValue, newValue ->
        if (newValue != oldValue) {
            // Reuses the current category, so only the status filter differs between the old and
            // new fetch.
            loadLicenseData(sellerViewModel.type.value!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the two @Subscribe handlers receive events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_seller
    }

    override fun initTitle() {
        tv_bar_title.text = "我是卖家"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Must run before the index check at the end of this method, otherwise index would still
        // hold its empty default.
        ARouter.getInstance().inject(this)
        ll_menu_1.clickWithTrigger {
            // The three menus map to types "1", "3" and "4"; type "2" is reached only through the
            // label bar or an injected index.
            clickButton("1")
        }
        ll_menu_2.clickWithTrigger {
            clickButton("3")
        }
        ll_menu_3.clickWithTrigger {
            clickButton("4")
        }

        ll_menu_4.clickWithTrigger {
            ARouter.getInstance().build("/mine/trustActivity")
                .navigation()
        }

        // Each status tab sets the filter first, which refetches only if the value changed, then
        // recolours the tabs, so tapping the already active tab does no fetch.
        tv_license_menu_0.clickWithTrigger {
            status = ""
            selectMenu(0)
        }
        tv_license_menu_1.clickWithTrigger {
            status = "none"
            selectMenu(1)
        }
        tv_license_menu_2.clickWithTrigger {
            status = "published"
            selectMenu(2)
        }
        tv_license_menu_3.clickWithTrigger {
            status = "saled"
            selectMenu(3)
        }

        tv_release.clickWithTrigger {
            startReleaseActivity()
        }
        iv_service.clickWithTrigger {

            EventBus.getDefault().post(SwitchFragmentEvent())
            finish()
        }
        // The adapter must be installed before any fetch result is cast to CommonAdapter in
        // loadLicenseData.
        setupLicense()
        setupLabel()
        // A non-empty index such as "3" picks that category and the label bar visibility;
        // otherwise the type defaults to "1" without touching label visibility.
        if (index.isNotEmpty()) {
            clickButton(index)
        } else {
            sellerViewModel.type.value = "1"
        }

    }

    /**
     * Only types "2" and "3" show the label bar; any value outside "1" to "4" changes nothing.
     */
    private fun clickButton(index: String) {
        when (index) {

            "1" -> {
                label.visibility = View.GONE
                sellerViewModel.type.value = index

            }
            "2" -> {
                label.visibility = View.VISIBLE
                sellerViewModel.type.value = index
            }
            "3" -> {
                label.visibility = View.VISIBLE
                sellerViewModel.type.value = index
            }

            "4" -> {
                label.visibility = View.GONE
                sellerViewModel.type.value = index
            }
        }
    }

    /**
     * Position 0 is preselected and maps to type "3", position 1 to type "2"; the type observer
     * calls setSelects back with the matching position, so an injected index of "2" ends with
     * position 1 selected.
     */
    private fun setupLabel() {
        label.setLabels(
            mutableListOf(
                "商标", "专利"
            )
        )
        label.setSelects(0)
        label.setOnLabelClickListener { label, data, position ->
            when (position) {
                0 -> {
                    sellerViewModel.type.value = "3"
                }

                1 -> {
                    sellerViewModel.type.value = "2"
                }

            }
        }
    }


    /**
     * Resets all five tabs to the normal colour, including tv_license_menu_4, which no click
     * handler here selects.
     */
    private fun unSelectMenu() {
        tv_license_menu_0.setTextColor(
            ContextCompat.getColor(
                this, R.color.color_home_menu_normal
            )
        )
        tv_license_menu_1.setTextColor(
            ContextCompat.getColor(
                this, R.color.color_home_menu_normal
            )
        )
        tv_license_menu_2.setTextColor(
            ContextCompat.getColor(
                this, R.color.color_home_menu_normal
            )
        )
        tv_license_menu_3.setTextColor(
            ContextCompat.getColor(
                this, R.color.color_home_menu_normal
            )
        )
        tv_license_menu_4.setTextColor(
            ContextCompat.getColor(
                this, R.color.color_home_menu_normal
            )
        )
    }

    /**
     * A value outside 0 to 4 leaves all colours unchanged, because the reset sits inside each
     * branch.
     */
    private fun selectMenu(menu: Int) {
        when (menu) {
            0 -> {
                unSelectMenu()
                tv_license_menu_0.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.colorPrimary
                    )
                )
            }
            1 -> {
                unSelectMenu()
                tv_license_menu_1.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.colorPrimary
                    )
                )
            }
            2 -> {
                unSelectMenu()
                tv_license_menu_2.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.colorPrimary
                    )
                )
            }
            3 -> {
                unSelectMenu()
                tv_license_menu_3.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.colorPrimary
                    )
                )
            }
            4 -> {
                unSelectMenu()
                tv_license_menu_4.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.colorPrimary
                    )
                )


            }

        }
    }

    /**
     * Types "1" and "4" open their own release screens; "2", "3" and a null type all fall through
     * to ReleaseTransferActivity.
     */
    private fun startReleaseActivity() {
        when (sellerViewModel.type.value) {
            "1" -> startActivity(Intent(this, ReleaseLicenseActivity::class.java))
            "4" -> startActivity(Intent(this, ReleaseAddressActivity::class.java))
            else -> startActivity(Intent(this, ReleaseTransferActivity::class.java))

        }
    }

    /**
     * Each call adds another observer, and LiveData delivers the current value to a new observer,
     * so calling this again from the event handlers refreshes the title and list for the current
     * type.
     */
    override fun initData() {
        sellerViewModel.type.observe(this, Observer {

            when (it) {
                "1" -> {
                    tv_title.text = "我的公司"
                    tv_release.text = "发布公司"
                }
                "2" -> {
                    tv_title.text = "我的知产"
                    tv_release.text = "发布知产"
                    label.setSelects(1)
                }

                "3" -> {
                    tv_title.text = "我的知产"
                    tv_release.text = "发布知产"
                    label.setSelects(0)
                }
                "4" -> {
                    tv_title.text = "我的租赁"
                    tv_release.text = "发布租赁"
                }
            }
            // Every type change refetches with whatever status filter is active.
            loadLicenseData(it)
        })
    }

    private fun loadLicenseData(type: String) {
        // An empty status is sent as null, so the request carries no status filter; type is not
        // part of the request and only tells the adapter how to render rows.
        sellerViewModel.getMyTrust(if (status.isEmpty()) null else status).observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                // The cast holds because setupLicense installs a CommonAdapter during initView.
                val adapter = rv_seller.adapter as CommonAdapter
                adapter.setType(type)
                // The diff callback set in setupLicense compares the old and new rows when this
                // list is applied.
                adapter.setDiffNewData(it.data.data.toMutableList())
            }

        })
    }

    private fun setupLicense() {

        // Starts empty, so the no-data layout set below shows until the first successful fetch
        // fills it.
        val adapter = CommonAdapter(mutableListOf(), isNeedRealName = true)
        rv_seller.layoutManager = LinearLayoutManager(this)
        rv_seller.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(LicenseDiffCallback())

        // Opens the detail screen with the tapped item's id and the current category, for example
        // id 42 under type "3".
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as BaseLicense).id.toString().let {
                val type = sellerViewModel.type.value!!
                ActivityUtils.startMyLicenseActivity(this, it, type)
            }
        }

    }

    /**
     * Both events rerun initData, which refetches with the current type and status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteLicenseEvent?) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadLicenseEvent?) {
        initData()
    }

    /**
     * Gives the base class the same view model this activity drives.
     */
    override fun getViewModel(): BaseViewModel {
        return sellerViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

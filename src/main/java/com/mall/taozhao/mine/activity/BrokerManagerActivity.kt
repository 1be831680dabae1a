/*
 * Shows the broker's own dashboard: profile and shop details, order counters with badges, coupon
 * actions, a client member strip, and a list of recommended listings filtered by a four-tab menu.
 * Data comes from ManagerViewModel as LiveData, which each loader observes. The broker record is
 * cached in managerViewModel.brokerCenter and its coupon count in count, and click handlers read
 * those cached values. Tapping a tab recolours the tabs and writes that tab's type into
 * typeSelect, whose observer reloads the list. A RefreshBrokerEvent on the default EventBus
 * reloads the broker record while the activity is registered.
 */
package com.mall.taozhao.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.library.YLCircleImageView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.RefreshBrokerEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.repos.bean.BrokerCenter
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.MemberCardLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 经纪人管理
 */
class BrokerManagerActivity : BaseVMActivity() {

    override fun getLayoutId(): Int = R.layout.activity_broker_manager

    /**
     * Resolved through Koin. It is handed to the base class by getViewModel and holds the tab
     * selection and the cached broker record that the click handlers need.
     */
    private val managerViewModel by viewModel<ManagerViewModel>()

    /**
     * Coupon count copied from cpnums on each broker refresh. While it is 0, including before the
     * first load finishes, the dispatch tile shows a toast instead of navigating.
     */
    private var count = 0
    private var badge1: Badge? = null
    private var badge2: Badge? = null
    private var badge3: Badge? = null
    private var badge4: Badge? = null

    override fun getViewModel(): BaseViewModel = managerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here pairs with the unregister in onDestroy, so refresh events reach this
        // screen for its whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "我是经纪人"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_license_menu_1).clickWithTrigger {
            unSelectMenu()
            // selectMenu takes the type's numeric value rather than the tapped view. For example,
            // if typeTrademark is "3", selectMenu(3) colours tv_license_menu_2, which is this tab.
            // unSelectMenu first resets all four tabs, so only one stays highlighted.
            selectMenu(managerViewModel.typeLicense.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typeLicense
        }
        findViewById<TextView>(R.id.tv_license_menu_2).clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typeTrademark.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typeTrademark
        }
        findViewById<TextView>(R.id.tv_license_menu_3).clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typePatent.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typePatent
        }
        findViewById<TextView>(R.id.tv_license_menu_4).clickWithTrigger {
            unSelectMenu()
            selectMenu(managerViewModel.typeLease.toInt())
            managerViewModel.typeSelect.value = managerViewModel.typeLease
        }
        findViewById<ImageView>(R.id.iv_edit).clickWithTrigger {
            // brokerCenter stays null until loadBrokerCenter succeeds. Until then, this tap and
            // the client and view-more taps below do nothing.
            managerViewModel.brokerCenter?.run {
                ActivityUtils.startStoreManagerEditActivity(this@BrokerManagerActivity, this)
            }
        }
        findViewById<TextView>(R.id.tv_all_user).clickWithTrigger {
            managerViewModel.brokerCenter?.run {
                ActivityUtils.startClientActivity(this@BrokerManagerActivity, true, store_id.toString())
            }
        }
        // The four order icons open the same route with BUNDLE_STORE false and differ only in the
        // BUNDLE_TYPE string they pass.
        findViewById<ImageView>(R.id.iv_order_license).clickWithTrigger {
            ARouter.getInstance().build("/order/brokerOrderActivity").withBoolean("BUNDLE_STORE", false)
                .withString("BUNDLE_TYPE", "1").navigation()
        }
        findViewById<ImageView>(R.id.iv_order_transfer).clickWithTrigger {
            ARouter.getInstance().build("/order/brokerOrderActivity").withBoolean("BUNDLE_STORE", false)
                .withString("BUNDLE_TYPE", "3").navigation()
        }
        findViewById<ImageView>(R.id.iv_order_lease).clickWithTrigger {
            ARouter.getInstance().build("/order/brokerOrderActivity").withBoolean("BUNDLE_STORE", false)
                .withString("BUNDLE_TYPE", "4").navigation()
        }
        findViewById<ImageView>(R.id.iv_order_service).clickWithTrigger {
            ARouter.getInstance().build("/order/brokerOrderActivity").withBoolean("BUNDLE_STORE", false)
                .withString("BUNDLE_TYPE", "5").navigation()
        }
        findViewById<ConstraintLayout>(R.id.cl_dispatch).clickWithTrigger {
            if (count == 0) {
                normalToast("暂无优惠券")
            } else {
                ARouter.getInstance().build("/order/dispatchCouponActivity").navigation()
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_check).clickWithTrigger {
            ARouter.getInstance().build("/order/couponRecordActivity").navigation()
        }
        findViewById<TextView>(R.id.tv_view_more).clickWithTrigger {
            managerViewModel.brokerCenter?.run {
                ActivityUtils.startLicenseActivity(
                    this@BrokerManagerActivity,
                    user_id.toString(),
                    true
                )
            }
        }
        setupLicense()
    }

    private fun setupLicense() {
        // The list starts empty and is filled later by loadLicense, which finds this adapter again
        // through the RecyclerView rather than keeping a field.
        val adapter = CommonAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_license).run {
            layoutManager = LinearLayoutManager(this@BrokerManagerActivity)
        }
        findViewById<RecyclerView>(R.id.rv_license).apply {
            setHasFixedSize(true)
            // Nested scrolling is off so the list scrolls with its parent layout instead of on its
            // own.
            isNestedScrollingEnabled = false
        }.adapter = adapter
        // The empty-state layout is shown whenever the adapter's list is empty, including after a
        // reload that returns no items.
        adapter.setEmptyView(R.layout.layout_no_data_2)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            ActivityUtils.startProductActivity(this@BrokerManagerActivity, item.id.toString(), getProductType())
        }
    }

    /**
     * Maps the selected type to the product-screen type key. Null or any value other than "1" to
     * "4" falls back to TYPE_LICENSE; for example, "3" gives TYPE_TRADEMARK.
     */
    fun getProductType(): String = when (managerViewModel.typeSelect.value) {
        "1" -> "TYPE_LICENSE"
        "2" -> "TYPE_PATENT"
        "3" -> "TYPE_TRADEMARK"
        "4" -> "TYPE_LEASE"
        else -> "TYPE_LICENSE"
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The broker record loads independently of the list. The typeSelect observer below fires
        // on every tab tap, and also at once if typeSelect already holds a value.
        loadBrokerCenter()
        managerViewModel.typeSelect.observe(this) {
            loadLicense()
        }

        // Fetches the client list with the fixed argument "1". On success, the nested data list
        // fills the member card strip; on failure, nothing changes.
        managerViewModel.getBrokerClient("1").observe(this) {
            if (isRequestSuccess(it.code)) {
                findViewById<MemberCardLayout>(R.id.broker_layout_2).setMemberList(it.data.data)
            }
        }
    }

    private fun loadBrokerCenter() {
        // Each call observes a fresh LiveData, so a refresh event adds another observer tied to
        // this activity's lifecycle.
        managerViewModel.getBrokerManagerInfo(null).observe(this) {
            if (isRequestSuccess(it.code)) {
                // The record is cached before the views are filled, so the edit, client and
                // view-more handlers see the newest record.
                managerViewModel.brokerCenter = it.data
                refreshBrokerCenter(it)
            }
        }
    }

    /**
     * Copies the broker record into the header, shop card and counters, then updates count.
     * Templates such as "从业${period}年" show the literal "null" if a nullable field is missing.
     */
    private fun refreshBrokerCenter(it: ResponseData<BrokerCenter>) {
        it.data.run {
            ImageLoader.loadImage(this@BrokerManagerActivity, this.avatar ?: "", findViewById<YLCircleImageView>(R.id.iv_avatar))
            ImageLoader.loadImage(this@BrokerManagerActivity, this.picture, findViewById<ImageView>(R.id.iv_shop_cover))
            findViewById<TextView>(R.id.tv_name).text = this.full_name
            findViewById<TextView>(R.id.tv_store).text = "${this.name}"
            findViewById<TextView>(R.id.tv_years).text = "从业${this.period}年"
            findViewById<TextView>(R.id.tv_dispatcher_coupon).text = "可用优惠券${this.cpnums}类"
            findViewById<TextView>(R.id.tv_license_trade).text = "${this.license_trades}"
            findViewById<TextView>(R.id.tv_right_trades).text = "${this.right_trades}"
            findViewById<TextView>(R.id.tv_lease_trades).text = "${this.lease_trades}"
            findViewById<TextView>(R.id.tv_service_trade).text = "${this.cpnums}"

            findViewById<TextView>(R.id.tv_shop_name).text = this.name
            findViewById<TextView>(R.id.tv_shop_address).text = this.address
            findViewById<TextView>(R.id.tv_phone).text = "联系电话：${this.telphone}"
            findViewById<TextView>(R.id.tv_point).text = "${this.score}分"

            // The four badge views are created on the first refresh and reused afterwards, bound
            // to the marker views. The badge numbers come from num1, num3, num4 and num5, in that
            // order.
            (badge1 ?: QBadgeView(this@BrokerManagerActivity)
                .bindTarget(findViewById<View>(R.id.view_position_1)).also { badge1 = it })
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setOnDragStateChangedListener { _, _, _ -> }.setBadgeNumber(this.num1)
            (badge2 ?: QBadgeView(this@BrokerManagerActivity)
                .bindTarget(findViewById<View>(R.id.view_position_2)).also { badge2 = it })
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setOnDragStateChangedListener { _, _, _ -> }.setBadgeNumber(this.num3)
            (badge3 ?: QBadgeView(this@BrokerManagerActivity)
                .bindTarget(findViewById<View>(R.id.view_position_3)).also { badge3 = it })
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setOnDragStateChangedListener { _, _, _ -> }.setBadgeNumber(this.num4)
            (badge4 ?: QBadgeView(this@BrokerManagerActivity)
                .bindTarget(findViewById<View>(R.id.view_position_4)).also { badge4 = it })
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setOnDragStateChangedListener { _, _, _ -> }.setBadgeNumber(this.num5)
        }
        // Set only after the views are filled. The dispatch tile therefore keeps its old behaviour
        // until a successful response arrives.
        count = it.data.cpnums
    }

    private fun loadLicense() {
        // The request argument is always "1". The selected tab only changes adapter.type and the
        // product type used when an item is tapped.
        managerViewModel.getBrokerSellRecommend("1").observe(this) {
            // A failed request (already toasted by the view model) leaves the list as it is.
            if (!isRequestSuccess(it.code)) return@observe
            val adapter = findViewById<RecyclerView>(R.id.rv_license).adapter as CommonAdapter
            // Type is set before setList so that the rows are bound with the new type.
            adapter.type = getSelectType()
            adapter.setList(it.data.data)
        }
    }

    /**
     * Gives the adapter's type code. "2" and "3" are swapped relative to typeSelect, and null or
     * anything else gives "1". For example, typeSelect "2" yields "3", and "4" yields "1".
     */
    private fun getSelectType(): String {
        return when {
            // Elvis binds tighter than ==, so this reads as (value ?: "") == "2", and a null
            // selection falls through to "1".
            managerViewModel.typeSelect.value ?: "" == "2" -> {
                "3"
            }
            managerViewModel.typeSelect.value ?: "" == "3" -> {
                "2"
            }
            else -> "1"
        }
    }

    /**
     * Colours one tab by numeric type. 2 maps to tv_license_menu_3 and 3 maps to
     * tv_license_menu_2; other values leave every tab uncoloured.
     */
    private fun selectMenu(menu: Int) {
        when (menu) {
            1 -> {
                findViewById<TextView>(R.id.tv_license_menu_1).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPrimary)
                )
            }
            2 -> {
                findViewById<TextView>(R.id.tv_license_menu_3).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPrimary)
                )
            }
            3 -> {
                findViewById<TextView>(R.id.tv_license_menu_2).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPrimary)
                )
            }
            4 -> {
                findViewById<TextView>(R.id.tv_license_menu_4).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPrimary)
                )
            }
        }
    }

    /**
     * Resets all four tabs to the normal colour. It must run before selectMenu, which only colours
     * one tab and never clears the others.
     */
    private fun unSelectMenu() {
        findViewById<TextView>(R.id.tv_license_menu_1).setTextColor(
            ContextCompat.getColor(this, R.color.color_home_menu_normal)
        )
        findViewById<TextView>(R.id.tv_license_menu_2).setTextColor(
            ContextCompat.getColor(this, R.color.color_home_menu_normal)
        )
        findViewById<TextView>(R.id.tv_license_menu_3).setTextColor(
            ContextCompat.getColor(this, R.color.color_home_menu_normal)
        )
        findViewById<TextView>(R.id.tv_license_menu_4).setTextColor(
            ContextCompat.getColor(this, R.color.color_home_menu_normal)
        )
    }

    /**
     * Delivered on the main thread, so loadBrokerCenter can observe LiveData and touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshBrokerEvent?) {
        // Only the broker record reloads; the list and the client strip stay as they are.
        loadBrokerCenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching a destroyed activity and lets the bus drop its
        // reference to it.
        EventBus.getDefault().unregister(this)
    }
}

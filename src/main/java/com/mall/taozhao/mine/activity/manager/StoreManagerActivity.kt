/*
 * Shows the store manager's dashboard: a store summary with trade counts and badges, a list of
 * certificates filtered by four type tabs, member and broker cards, and shortcuts to orders,
 * coupons and store editing. Setup runs through the base class hooks: the views and click handlers
 * come first, then initData starts the network loads and observes their LiveData results. The
 * first successful store load fills viewModel.storeCenter and count, and most shortcuts do nothing
 * until it arrives. EventBus events from other screens trigger a refresh of either the store
 * summary or all the data, and registration lasts from onCreate to onDestroy.
 */
package com.mall.taozhao.mine.activity.manager

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.library.YLCircleImageView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ReloadStoreBrokerEvent
import com.mall.taozhao.event.ReloadStoreEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.BrokerCardLayout
import com.mall.taozhao.view.MemberCardLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class StoreManagerActivity : BaseVMActivity() {

    val viewModel: ManagerViewModel by viewModel()
    /**
     * Number of coupon types taken from cpnums on the last successful store load; it stays 0 until
     * then, so the dispatch tile shows the empty toast before data arrives.
     */
    var count:Int=0
    private var badge1: Badge? = null
    private var badge2: Badge? = null
    private var badge3: Badge? = null
    private var badge4: Badge? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy so the two @Subscribe handlers below only
        // receive events while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "我是店长"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        //相关证照
        findViewById<TextView>(R.id.tv_license_menu_1).clickWithTrigger {
            unSelectMenu()
            selectMenu(viewModel.typeLicense.toInt())
            viewModel.typeSelect.value = viewModel.typeLicense
        }
        findViewById<TextView>(R.id.tv_license_menu_2).clickWithTrigger {
            unSelectMenu()
            selectMenu(viewModel.typeTrademark.toInt())
            viewModel.typeSelect.value = viewModel.typeTrademark
        }
        findViewById<TextView>(R.id.tv_license_menu_3).clickWithTrigger {
            unSelectMenu()
            selectMenu(viewModel.typePatent.toInt())
            viewModel.typeSelect.value = viewModel.typePatent
        }
        findViewById<TextView>(R.id.tv_license_menu_4).clickWithTrigger {
            unSelectMenu()
            selectMenu(viewModel.typeLease.toInt())
            viewModel.typeSelect.value = viewModel.typeLease
        }
        //我的订单
        findViewById<ImageView>(R.id.iv_order_license).clickWithTrigger {
            ARouter.getInstance()
                .build("/order/brokerOrderActivity")
                .withBoolean("BUNDLE_STORE", true)
                .withString("BUNDLE_TYPE", "1")
                .navigation()
        }
        findViewById<ImageView>(R.id.iv_order_transfer).clickWithTrigger {
            ARouter.getInstance()
                .build("/order/brokerOrderActivity")
                .withBoolean("BUNDLE_STORE", true)
                .withString("BUNDLE_TYPE", "3")
                .navigation()
        }
        findViewById<ImageView>(R.id.iv_order_lease).clickWithTrigger {
            ARouter.getInstance()
                .build("/order/brokerOrderActivity")
                .withBoolean("BUNDLE_STORE", true)
                .withString("BUNDLE_TYPE", "4")
                .navigation()
        }
        findViewById<ImageView>(R.id.iv_order_service).clickWithTrigger {
            ARouter.getInstance()
                .build("/order/brokerOrderActivity")
                .withBoolean("BUNDLE_STORE", true)
                .withString("BUNDLE_TYPE", "5")
                .navigation()
        }
        //公司成员
        findViewById<TextView>(R.id.tv_all_broker).clickWithTrigger {
            // storeCenter is null until loadStoreCenter succeeds, so taps before then are silently
            // ignored; the same applies to the shortcuts below that read it.
            viewModel.storeCenter?.let {
                ActivityUtils.startStoreMemberActivity(this, it.store_id.toString())
            }
        }
        //公司会员
        findViewById<TextView>(R.id.tv_all_member).clickWithTrigger {
            viewModel.storeCenter?.let {
                ActivityUtils.startClientActivity(this, false, it.store_id.toString())
            }
        }
        //修改店铺信息
        findViewById<TextView>(R.id.tv_edit_store).clickWithTrigger {
            viewModel.storeCenter?.let {
                ActivityUtils.startStoreInfoEditActivity(this, it)
            }
        }
        //查看更多证照信息
        findViewById<TextView>(R.id.tv_view_more).clickWithTrigger {
            viewModel.storeCenter?.let {
                ActivityUtils.startLicenseActivity(this, it.store_id.toString(), false)
            }
        }
        //优惠券派送统计
        findViewById<TextView>(R.id.tv_record_dispatch).clickWithTrigger {
            viewModel.storeCenter?.let {
                ARouter.getInstance()
                    .build("/order/couponStatisticsActivity")
                    .withString("BUNDLE_STORE", it.name)
                    .navigation()
            }
        }
        //优惠券派送
        findViewById<ConstraintLayout>(R.id.cl_dispatch).clickWithTrigger {
            // count comes from cpnums in loadStoreCenter; a value of 0, or a tap before the load
            // finishes, shows a toast instead of opening the dispatch screen.
            if(count==0){
                normalToast("暂无优惠券")
            }else{
                ARouter.getInstance().build("/order/dispatchCouponActivity").navigation()
            }
        }
        //优惠券使用记录
        findViewById<ConstraintLayout>(R.id.cl_check).clickWithTrigger {
            ARouter.getInstance().build("/order/couponRecordActivity").navigation()
        }
        // The adapter has to be in place before loadLicense runs, because loadLicense reads it
        // back from the RecyclerView and casts it.
        setupLicense()
    }

    private fun setupLicense() {
        // Starts empty; loadLicense later replaces the list and sets the type on this same adapter
        // instance.
        val adapter = CommonAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_license).run {
            layoutManager = LinearLayoutManager(this@StoreManagerActivity)
            setHasFixedSize(true)
            // With nested scrolling off, the list does not handle nested scroll itself, and
            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size.
            isNestedScrollingEnabled = false
            setAdapter(adapter)
            // The empty-data layout appears whenever the list passed to setList is empty.
            adapter.setEmptyView(R.layout.layout_no_data_2)
        }
    }

    /**
     * Also called again by the ReloadStoreBrokerEvent handler, which reruns every load below and
     * registers another observer on each LiveData.
     */
    override fun initData() {
        loadStoreCenter()
        // Any change to typeSelect, whether from a tab click or a value the view model already
        // holds, reloads the certificate list.
        viewModel.typeSelect.observe(this, Observer {
            loadLicense()
        })
        viewModel.getStoreUser().observe(this, Observer {
            if (isRequestSuccess(it.code)) {
                // Member and broker cards are only filled on a successful code; a failed response
                // leaves whatever the card already shows.
                findViewById<MemberCardLayout>(R.id.member_layout).setMemberList(it.data.data)
            }
        })
        viewModel.getStoreBroker("1").observe(this, Observer {
            if (isRequestSuccess(it.code)) {
                findViewById<BrokerCardLayout>(R.id.broker_layout).setBrokerList(it.data.data, true)
            }
        })
    }

    private fun loadStoreCenter() {
        // Each call asks the view model for the store summary and applies it on success;
        // ReloadStoreEvent calls this again to refresh after edits elsewhere.
        viewModel.getStoreManagerInfo().observe(this, Observer {
            if (isRequestSuccess(it.code)) {
                // Saved so the click handlers in initView can read store_id, name and the whole
                // object.
                viewModel.storeCenter = it.data
                val data = it.data
                findViewById<TextView>(R.id.tv_name).text = data.nickname
                findViewById<TextView>(R.id.tv_store).text = data.name
                findViewById<TextView>(R.id.tv_point).text = "${data.score}分"
                // Null trade counts show as "0" rather than as an empty field.
                findViewById<TextView>(R.id.tv_license_trade).text = data.license_trades ?: "0"
                findViewById<TextView>(R.id.tv_right_trades).text = data.right_trades ?: "0"
                findViewById<TextView>(R.id.tv_lease_trades).text = data.lease_trades ?: "0"
                findViewById<TextView>(R.id.tv_service_trade).text = data.csNums ?: "0"
                findViewById<TextView>(R.id.tv_dispatcher_coupon).text = "可用优惠券${data.cpnums}类"
                findViewById<TextView>(R.id.tv_shop_name).text = data.name
                findViewById<TextView>(R.id.tv_shop_address).text = data.address
                findViewById<TextView>(R.id.tv_phone).text = "联系电话：${data.telphone}"
                ImageLoader.loadImage(this, data.picture,findViewById<ImageView>(R.id.iv_shop_cover))
                ImageLoader.loadImage(this, data.avatar,findViewById<YLCircleImageView>(R.id.iv_avatar))
                // Each of the four badges is a QBadgeView, created on the first load and reused
                // afterwards, bound to a placeholder view, anchored at its top-end corner and
                // given one of num1, num3, num4 or num5; the drag listener is empty.
                (badge1 ?: QBadgeView(this).bindTarget(findViewById(R.id.view_position_1)).also { badge1 = it })
                    .setBadgeGravity(Gravity.END or Gravity.TOP)
                    .setOnDragStateChangedListener { dragState, badge, targetView -> }
                    .setBadgeNumber(data.num1)
                (badge2 ?: QBadgeView(this).bindTarget(findViewById(R.id.view_position_2)).also { badge2 = it })
                    .setBadgeGravity(Gravity.END or Gravity.TOP)
                    .setOnDragStateChangedListener { dragState, badge, targetView -> }
                    .setBadgeNumber(data.num3)
                (badge3 ?: QBadgeView(this).bindTarget(findViewById(R.id.view_position_3)).also { badge3 = it })
                    .setBadgeGravity(Gravity.END or Gravity.TOP)
                    .setOnDragStateChangedListener { dragState, badge, targetView -> }
                    .setBadgeNumber(data.num4)
                (badge4 ?: QBadgeView(this).bindTarget(findViewById(R.id.view_position_4)).also { badge4 = it })
                    .setBadgeGravity(Gravity.END or Gravity.TOP)
                    .setOnDragStateChangedListener { dragState, badge, targetView -> }
                    .setBadgeNumber(data.num5)
                // Updated only on success, so a failed reload keeps the previous coupon count.
                count=it.data.cpnums
            }
        })
    }

    private fun loadLicense() {
        // Uses the current typeSelect value, which is non-null by assertion, and passes it both to
        // the request and to the adapter so rows match the selected type.
        val type = viewModel.typeSelect.value!!
        viewModel.getStoreRecommend("", type, "1")
            .observe(this, Observer {
                if (type != viewModel.typeSelect.value || !isRequestSuccess(it.code)) return@Observer
                // This is the adapter installed by setupLicense; the cast throws if the
                // RecyclerView holds any other adapter.
                val adapter = findViewById<RecyclerView>(R.id.rv_license).adapter as CommonAdapter
                adapter.setType(type)
                // The previous rows are replaced with the new response's list; an empty list shows
                // the empty view.
                adapter.setList(it.data.data)
            })
    }

    private fun selectMenu(menu: Int) {
        // The argument is a type number, not a tab position: 1 highlights tab 1, 2 highlights tab
        // 3, 3 highlights tab 2, and 4 highlights tab 4. Any other value leaves every tab in the
        // normal colour set by unSelectMenu.
        when (menu) {
            1 -> findViewById<TextView>(R.id.tv_license_menu_1).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            2 -> findViewById<TextView>(R.id.tv_license_menu_3).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            3 -> findViewById<TextView>(R.id.tv_license_menu_2).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            4 -> findViewById<TextView>(R.id.tv_license_menu_4).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        }
    }

    /**
     * Resets all four tabs to the normal colour so that selectMenu leaves exactly one highlighted.
     */
    private fun unSelectMenu() {
        findViewById<TextView>(R.id.tv_license_menu_1).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_home_menu_normal
            )
        )
        findViewById<TextView>(R.id.tv_license_menu_2).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_home_menu_normal
            )
        )
        findViewById<TextView>(R.id.tv_license_menu_3).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_home_menu_normal
            )
        )
        findViewById<TextView>(R.id.tv_license_menu_4).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_home_menu_normal
            )
        )
    }

    /**
     * Runs on the main thread because the handler updates views; it refreshes only the store
     * summary, badges and coupon count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadStoreEvent?) {
        loadStoreCenter()
    }

    /**
     * A broker change reruns the whole of initData, including the store summary, members, brokers
     * and observer setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadStoreBrokerEvent?) {
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching a destroyed activity and lets EventBus drop its
        // reference to it.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId() = R.layout.activity_store_manager

    /**
     * Gives the base class the same Koin-provided ManagerViewModel that this screen uses.
     */
    override fun getViewModel(): BaseViewModel = viewModel
}

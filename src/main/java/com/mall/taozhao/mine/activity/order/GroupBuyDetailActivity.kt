/*
 * Shows one product's group-buy detail screen and leads the user from browsing to the fill-order
 * screen. Route extras select either a direct product id or a share flow. In the share flow, group
 * info is resolved first, and then the product detail, comments and order notices are fetched.
 * GroupBuyDetailViewModel holds the shared state that the buy buttons, the order-confirm popup and
 * the activity results all read and update: goods info, store info, pin id, product id and inviter
 * id. observableIsGroup is set from each detail response and then decides which prices are shown,
 * the popup buy style and the BUNDLE_GROUP flag sent on navigation. The store must be chosen
 * before any order navigation, either from the route's store or from the store picker.
 */
package com.mall.taozhao.mine.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ProductDetailAdapter
import com.mall.taozhao.adapter.ServiceCommentAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.event.OrderConfirmEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.home.activity.SummaryVideoActivity
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.mine.viewmodel.GroupBuyDetailViewModel
import com.mall.taozhao.popup.OrderConfirmPopup2
import com.mall.taozhao.repos.bean.GoodsComment
import com.mall.taozhao.repos.bean.GoodsDetail
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.ProductBanner
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SelectBroker
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.repos.bean.StoreInfo2
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.TimeUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.ScrollStateScrollView

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_group_buy_detail.*
import kotlinx.android.synthetic.main.layout_group_buy_join.*

import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("SetTextI18n")
@Route(path = "/order/groupDetailActivity")
class GroupBuyDetailActivity : BaseVMActivity() {

    /**
     * Product id from the route. In share mode it first holds the id passed to getGoodsGroupInfo,
     * and is then replaced by the resolved product_id, which later calls such as reloadStorePrice
     * and the navigation extras use.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var goodsId = ""

    /**
     * When true, initData takes the share path: it resolves group info, inflates the join-group
     * section and looks up the inviting member.
     */
    @JvmField
    @Autowired(name = "BUNDLE_SHARE")
    var isShare = false

    /**
     * Optional store passed in by the route. When present, it counts as a selected store as soon
     * as details load. When null, the store id string sent to getGoodsDetail becomes the template
     * text "null".
     */
    @JvmField
    @Autowired(name = "BUNDLE_STORE")
    var storeInfo2: StoreInfo2? = null

    /**
     * Request codes that onActivityResult uses to route results: 10000 is the store picker, which
     * returns a store plus brokers; 10001 is the broker picker opened from the order popup.
     */
    private val REQUEST_CODE_SELECT = 10000
    private val REQUEST_CODE_POP_SELECT = 10001

    val groupViewModel: GroupBuyDetailViewModel by viewModel()

    /**
     * Service phone number read through Preference, falling back to the given default. It is read
     * again each time the service popup is built.
     */
    private var kefuMobile: String by Preference("PRE_KEFU_MOBILE", "400-000-0000")

    /**
     * GroupBuyModeObserver switches the group-buy and single-buy views on each change. It is true
     * only when the detail's type is 1, and it drives the price layout, getBuyStyle and BUNDLE_GROUP.
     */
    private var observableIsGroup by GroupBuyModeObserver(false, false, this)
    /**
     * Unit text kept from the last detail response so reloadStorePrice can rebuild the price
     * labels without the detail object.
     */
    private var unit = ""
    var shareType = "10"
    var groupType = ""
    var productTop = 0
    /**
     * Top offsets of the detail and comment sections, refreshed on every layout pass and compared
     * against scrollY to pick the tab.
     */
    var detailTop = 0
    var commentTop = 0

    /**
     * Built on first access, so the goods info it copies at creation is whatever the view model
     * holds at that moment. Later store, broker and price changes reach it only through its
     * setters.
     */
    private val mOrderConfirmPopup: OrderConfirmPopup2 by lazy {
        makeOrderConfirmPopup()
    }
    /**
     * Set by NeedReloadEvent and consumed in onResume, so a reload requested while the screen is
     * hidden happens once when the user returns.
     */
    private var isNeedRefresh = false

    /**
     * Group id from the route in share mode, kept so a reload looks up the same group.
     */
    private var shareGroupId = ""

    private val noticeHandler = Handler()
    private val noticeRunnable = Runnable { fetchNoticeData() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so both @Subscribe
        // handlers receive events for the whole life of the activity.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            // Cleared before reloading so one event causes exactly one reload.
            isNeedRefresh = false
            initData()
        }
    }

    override fun initTitle() {
        rl_back.clickWithTrigger { finish() }
        lifecycle.addObserver(client_layout)
    }

    override fun initView() {
        // Fills goodsId, isShare and storeInfo2 from the route. It must run before initData or any
        // click handler reads them.
        ARouter.getInstance().inject(this)
        cl_shop.clickWithTrigger { ActivityUtils.startSelectShopActivity(this, REQUEST_CODE_SELECT) }
        tv_explanation.clickWithTrigger(GroupBuyExplanationClick)
        tv_view_all.clickWithTrigger { ARouter.getInstance().build("/order/groupOnlineActivity").withString("BUNDLE_ID", goodsId).navigation() }
        // Every buy entry point uses the same gate: with a store selected it navigates, otherwise
        // it asks for a store and opens the picker.
        cl_group_buy.clickWithTrigger {
            if (checkStoreIsSelect()) {
                goGroupFillOrderActivity(groupViewModel.pinId)
            } else {
                goSelectShop()
            }
        }
        cl_single_buy.clickWithTrigger { //走流程 单独购买
            if (checkStoreIsSelect()) {
                goSingleFillOrderActivity()
            } else {
                goSelectShop()
            }
        }
        tv_all_comment.clickWithTrigger {
            ARouter.getInstance().build("/order/goodsCommentActivity").withString("BUNDLE_ID", goodsId).withBoolean("BUNDLE_STORE", false).navigation()
        }
        tv_service.clickWithTrigger { showBottomServicePop() }
        tv_service_bottom.clickWithTrigger { showBottomServicePop() }
        iv_share.clickWithTrigger(GroupBuyDetailShareClick(this))

        tv_buy.clickWithTrigger { showOrderConfirmPop(getBuyStyle()) }

        // Global layout callbacks fire on every layout pass, so the offsets follow content that
        // grows later, such as rich text or comments.
        cl_goods.viewTreeObserver.addOnGlobalLayoutListener { detailTop = cl_goods.top }
        cl_comment.viewTreeObserver.addOnGlobalLayoutListener { commentTop = cl_comment.top }

        n_scrollView.setOnScrollStateListener(object : ScrollStateScrollView.OnScrollStateListener {
            override fun onScrollStart() {
                isScroll = true
            }

            override fun onScrollEnd() {
                isScroll = false
            }
        })
        // keep the selected tab in sync with the visible section
        n_scrollView.setOnScrollChangeListener { _: View?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (isTabClicked) return@setOnScrollChangeListener
            // Example: with detailTop 800 and commentTop 2000, a scrollY of 500 selects tab 0,
            // 1500 selects tab 1 and 2100 selects tab 2.
            if (detailTop <= scrollY && commentTop - 1 > scrollY) {
                tab.selectTab(tab.getTabAt(1))
            } else if (scrollY >= commentTop) {
                tab.selectTab(tab.getTabAt(2))
            } else {
                tab.selectTab(tab.getTabAt(0))
            }
        }
        tab.addOnTabSelectedListener(GroupBuyTabSelectedListener(this))
        // Creates both the comment adapter and the banner adapter. refreshGoodsComments and
        // generateTopBarList cast to these adapters, so this must run before any response arrives.
        setupCommentAdapter()
    }

    var isScroll = false

    var isTabClicked = false

    /**
     * Returns 1 for a group product and 0 otherwise, matching the style values that onBuyNow
     * switches on.
     */
    fun getBuyStyle(): Int {
        return if (observableIsGroup) 1 else 0
    }

    fun showOrderConfirmPop(style: Int) {
        // A tap before the detail response has stored goods info does nothing.
        val goodsInfo = groupViewModel.goodsInfo
        if (goodsInfo != null) {
            mOrderConfirmPopup.setBuyStyle(style)
            XPopup.Builder(this).asCustom(mOrderConfirmPopup).show()
        }
    }

    fun showBottomServicePop() {
        // Position 0 dials the service number. Position 1 opens a service chat for this product
        // with the type argument "5".
        val data = arrayOf("呼叫 $kefuMobile", "聊天客服")
        XPopup.Builder(this).moveUpToKeyboard(false)
            .asBottomList("请选择一项", data) { position, text ->
                when (position) {
                    0 -> {
                        callPhone(kefuMobile)
                    }
                    1 -> IMManager.getInstance().startWaiterChat(this, goodsId, "5")
                }
            }
            .show()
    }

    /**
     * The popup's listener either opens the broker picker for the given store id or navigates to
     * the fill-order screen. The goods and store passed to that screen come from the popup, not
     * from the view model.
     */
    private fun makeOrderConfirmPopup() =
        OrderConfirmPopup2(this).apply {
            setOnOrderConfirmListener(object : OrderConfirmPopup2.OnOrderConfirmListener {
                override fun onSelectBroker(id: String) {
                    // The result comes back through onActivityResult with REQUEST_CODE_POP_SELECT
                    // and is handled by dealSelectBrokerPop.
                    ARouter.getInstance().build("/home/selectBrokerActivity")
                        .withString("BUNDLE_STORE_ID", id)
                        .navigation(this@GroupBuyDetailActivity, REQUEST_CODE_POP_SELECT)
                }

                override fun onBuyNow(storeInfo: StoreInfo?, goodsInfo: GoodsInfo?, style: Int) {
                    // The two branches differ only in BUNDLE_GROUP: style 0 sends false and style
                    // 1 sends true. Any other style does nothing. If goodsInfo is null, the id
                    // extra becomes the text "null".
                    when (style) {
                        0 -> {
                            pushMessageToBrokers()
                            ARouter.getInstance().build("/order/fillOrderActivity")
                                .withString("BUNDLE_ID", goodsInfo?.id.toString())
                                .withParcelable("BUNDLE_GOODS_DETAIL", goodsInfo)
                                .withParcelable("BUNDLE_STORE", storeInfo)
                                .withBoolean("BUNDLE_GROUP", false)
                                .withBoolean("BUNDLE_LICENSE", false)
                                .withString("BUNDLE_TYPE", "5")
                                .navigation()
                        }
                        1 -> {
                            pushMessageToBrokers()
                            ARouter.getInstance().build("/order/fillOrderActivity")
                                .withString("BUNDLE_ID", goodsInfo?.id.toString())
                                .withParcelable("BUNDLE_GOODS_DETAIL", goodsInfo)
                                .withParcelable("BUNDLE_STORE", storeInfo)
                                .withBoolean("BUNDLE_GROUP", true)
                                .withBoolean("BUNDLE_LICENSE", false)
                                .withString("BUNDLE_TYPE", "5")
                                .navigation()
                        }
                    }
                }
            })
            // Seeds the popup with the goods info present when it is first built.
            setGoodsInfo(groupViewModel.goodsInfo)
        }

    override fun initData() {
        // The share path waits for the group lookup before fetching anything, because the product
        // id, pin id and inviter id all come from that response. Failed responses leave the screen
        // unfilled.
        if (isShare) {
            if (shareGroupId.isEmpty()) shareGroupId = goodsId
            groupViewModel.getGoodsGroupInfo(shareGroupId).observe(this) {
                when {
                    it.code.isRequestSuccess() -> {
                        goodsId = it.data.product_id
                        // Inflates the join-group section that only shared links show.
                        if (vs_join_group.parent != null) vs_join_group.inflate()
                        groupViewModel.pinId = it.data.pid
                        groupViewModel.productId = it.data.product_id
                        groupViewModel.puserId = it.data.puserid
                        // Points the view model's id at the product rather than the group, so
                        // fetchGoodsData loads product data.
                        groupViewModel.id = it.data.product_id

                        fetchGoodsData()
                    }
                }
            }
        } else {
            groupViewModel.id = goodsId
            fetchGoodsData()
        }

    }

    private fun fetchGoodsData() {
        // Detail, comments and notices are requested independently. Each one acts only on a
        // successful code, so a failed request just leaves its part of the screen unchanged.
        groupViewModel.getGoodsDetail(groupViewModel.id, "${storeInfo2?.id}").observe(this) {
            when {
                it.code.isRequestSuccess() -> {
                    refreshGoodsDetail(it)
                }
            }
        }
        groupViewModel.getGoodsRated(groupViewModel.id, "").observe(this) {
            when {
                it.code.isRequestSuccess() -> {
                    refreshGoodsComments(it)
                }
            }
        }

        // Starts the notice polling chain described in fetchNoticeData.
        fetchNoticeData()
    }

    private fun fetchNoticeData() {
        // Each call requests notices once and schedules exactly one follow-up call, so the calls
        // form a repeating chain.
        groupViewModel.getGetNotice(groupViewModel.id).observe(this) {

            when {
                it.code.isRequestSuccess() -> {
                    // Masks characters 3 to 6 of each number. For example, "abcdefghijk" becomes
                    // "abc***hijk". Numbers shorter than seven characters cannot be masked this
                    // way.
                    val p: List<String> = it.data.map { n ->
                        val mobile = n.mobile.replaceRange(IntRange(3, 6), "***")
                        "用户" + mobile + "在" + n.createtime.spacingCurrentTime() + "下单成功"
                    }
                    // With no notices, the banner keeps its existing visibility and nothing is
                    // started.
                    if (p.isNotEmpty()) {
                        notice.visibility = View.VISIBLE
                        notice.start(p)
                    }
                }
            }
        }
        // poll the order notices again after 10 seconds
        noticeHandler.removeCallbacks(noticeRunnable)
        noticeHandler.postDelayed(noticeRunnable, 10000)
    }

    private fun Long.spacingCurrentTime(): String {
        // createtime is in seconds and is converted to milliseconds before the relative-time
        // formatting. For example, 1,700,000,000 becomes 1,700,000,000,000.
        return TimeUtils.getFriendlyTimeSpanByNow2(this * 1000)
    }

    private fun refreshGoodsComments(it: ResponseData<GoodsComment>) {
        (rv_comment.adapter as ServiceCommentAdapter).run {
            // Shows at most three comments. Five comments display items 0 to 2; three or fewer are
            // shown as they are.
            setList(if (it.data.data.size > 3) it.data.data.subList(0, 3) else it.data.data)
        }
    }

    /**
     * Fills the texts, rebuilds goods info, applies the preselected store, renders prices and the
     * group list, and then loads banners and rich content. The group flag is set before the price
     * branch and before any buy action reads it.
     */
    private fun refreshGoodsDetail(it: ResponseData<GoodsDetail>) {
        val data = it.data
        tv_bar_title.text = data.category
        tv_service_name.text = data.title
        tv_summary.text = data.descr
        tv_desc.text = "已团${data.porders}单/${data.pnums}人团"
        tv_unit.text = "元${data.unit}"
        tv_unit_bottom.text = "元${data.unit}"
        observableIsGroup = data.type == 1
        unit = data.unit

        // A fresh GoodsInfo replaces the view model's copy on each load, so store fields here come
        // from storeInfo2 and not from a picker result.
        val goodsInfo = GoodsInfo()
        goodsInfo.category = data.category
        goodsInfo.category_id = data.category_id
        goodsInfo.descr = data.descr
        goodsInfo.hprice = data.hprice
        goodsInfo.id = data.id
        goodsInfo.pictures = data.pictures
        goodsInfo.pprice = data.pprice
        goodsInfo.pnums = data.pnums
        goodsInfo.title = data.title
        goodsInfo.yprice = data.yprice
        goodsInfo.unit = data.unit
        goodsInfo.is_use_coupon = data.is_use_coupon
        goodsInfo.dealNumber = data.orders.toString()
        goodsInfo.storeName = storeInfo2?.name ?: ""
        // With no route store, this is the text "null".
        goodsInfo.storeId = storeInfo2?.id.toString()
        goodsInfo.storeAddress = storeInfo2?.address ?: ""
        goodsInfo.storeDistance = storeInfo2?.distance ?: ""
        groupViewModel.goodsInfo = goodsInfo

        // A route store makes checkStoreIsSelect pass without opening the picker. It starts with
        // no broker ids, and any broker views are cleared.
        storeInfo2?.also { store ->
            ll_select.removeAllViews()
            makeViewCenterVertical()
            tv_store.text = store.name
            groupViewModel.storeInfo = StoreInfo(store.id.toString(), store.name, "")
        }

        // Group products show pprice as the price and yprice as the reference price. Other
        // products show yprice against hprice.
        if (observableIsGroup) {
            tv_price.text = data.pprice.rounding()
            tv_price_bottom.text = data.pprice.rounding()
            tv_original_price.text = "${data.yprice.rounding()}元${data.unit}"
            tv_vip_price_bottom.text = "${data.yprice.rounding()}元${data.unit}"
            tv_group_price.text = data.pprice.rounding()
            tv_single_price.text = data.yprice.rounding()
        } else {
            tv_price.text = data.yprice.rounding()
            tv_price_bottom.text = data.yprice.rounding()
            tv_original_price.text = "${data.hprice.rounding()}元${data.unit}"
            tv_vip_price_bottom.text = "${data.hprice.rounding()}元${data.unit}"
            // Compares the rounded strings. When equal, both the VIP hint and the reference price
            // are hidden. This code only ever hides them.
            if ("${data.yprice.rounding()}" == "${data.hprice.rounding()}") {
                tv_vip_price_hit.visibility = View.GONE
                tv_original_price.visibility = View.GONE
            }
        }

        // A null pin list skips this whole block. An empty list hides the group-members section.
        data.pin?.run {
            if (isNotEmpty()) {
                client_layout.setGroupList(data.pin)

                if (isShare) {
                    // Searches every group for the member whose id matches the inviter id. If
                    // several groups match, the last match fills the header, because each match
                    // overwrites the texts.
                    data.pin.forEach { item ->
                        item.member.find { member -> member.id.toString() == groupViewModel.puserId }
                            ?.apply {
                                tv_initiate_name.text = username
                                tv_initiate_desc.text = "已参团${item.ynums}/${item.pnums}人"
                                ImageLoader.loadImage(this@GroupBuyDetailActivity, avatar, iv_initiate_avatar)
                            }
                    }
                    // Joining uses the shared pin id and the same store gate as the group-buy
                    // button.
                    tv_join_now.clickWithTrigger {
                        if (checkStoreIsSelect()) {
                            goGroupFillOrderActivity(groupViewModel.pinId)
                        } else {
                            goSelectShop()
                        }
                    }
                }
            } else {
                cl_group_client.visibility = View.GONE
            }
        }
        generateTopBarList(data)
        loadGoodsContent(it)

    }

    private fun loadDefaultDrawable(): Drawable {
        // Used as both the loading and the error image for rich-text pictures. The non-null
        // assertion relies on this drawable resource existing.
        return ContextCompat.getDrawable(
            this@GroupBuyDetailActivity,
            R.drawable.image_placeholder_fail
        )!!
    }

    /**
     * Loads the HTML image as a bitmap through Glide and hands it back to the rich-text callback.
     * A failure reports the placeholder instead.
     */
    private fun loadImageForCallBack(p0: String?, p1: HtmlImageLoader.Callback?) {
        Glide.with(this@GroupBuyDetailActivity).asBitmap().load(p0)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    p1?.onLoadFailed(loadDefaultDrawable())
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Example: with a text width of 1000, a 2000×1500 image becomes 1000×750.
                    // coerceAtLeast(1) keeps extreme shapes valid: 5000×2 would compute 0.4, which
                    // becomes a height of 1.
                    val w = tv_rich.measuredWidth
                    // Before tv_rich is measured, its width is 0, and images narrower than the
                    // text are kept at their own size.
                    if (w > 0 && resource.width > w) {
                        // scale down to the text width, keeping the aspect ratio
                        val h = resource.height * (w.toDouble() / resource.width.toDouble())
                        val newBitmap = Bitmap.createScaledBitmap(resource, w, h.toInt().coerceAtLeast(1), false)
                        p1?.onLoadSuccessImmediate(BitmapDrawable(resources, newBitmap))
                    } else {
                        p1?.onLoadSuccessImmediate(BitmapDrawable(resources, resource))
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    private fun setupCommentAdapter() {
        val adapter = ServiceCommentAdapter(arrayListOf())
        // Disabling nested scrolling lets the comment list move with the outer scroll view.
        rv_comment.isNestedScrollingEnabled = false
        rv_comment.layoutManager = LinearLayoutManager(this@GroupBuyDetailActivity)
        rv_comment.adapter = adapter
        adapter.setEmptyView(R.layout.layout_comment_no_data)
        val topAdapter = ProductDetailAdapter(this@GroupBuyDetailActivity)
        vp_top.adapter = topAdapter
        // The banner adapter observes this activity's lifecycle, and video taps open
        // SummaryVideoActivity with the URL.
        lifecycle.addObserver(topAdapter)
        topAdapter.setOnVideoClickListener(object : ProductDetailAdapter.OnVideoItemClickListener {

            override fun onClick(url: String) {
                startActivity(
                    Intent(
                        this@GroupBuyDetailActivity,
                        SummaryVideoActivity::class.java
                    ).apply { putExtra("BUNDLE_URL", url) })
            }

        })
    }

    private fun loadGoodsContent(it: ResponseData<GoodsDetail>) {
        // Renders the HTML description into tv_rich. Image width is capped at tv_rich's measured
        // width, and fitWidth asks the library to fit images to it.
        HtmlText.from(it.data.content).setImageLoader(object : HtmlImageLoader {
            override fun loadImage(p0: String?, p1: HtmlImageLoader.Callback?) {
                loadImageForCallBack(p0, p1)
            }

            override fun getDefaultDrawable(): Drawable {
                return loadDefaultDrawable()
            }

            override fun getErrorDrawable(): Drawable {
                return loadDefaultDrawable()
            }

            override fun getMaxWidth(): Int {
                return tv_rich.measuredWidth
            }

            override fun fitWidth(): Boolean {
                return true
            }

        }).into(tv_rich)
    }


    /**
     * True once the view model holds any StoreInfo, whether from the route store or from the store
     * picker.
     */
    fun checkStoreIsSelect() = groupViewModel.storeInfo != null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and other request codes are ignored.
        when {
            REQUEST_CODE_SELECT == requestCode && Activity.RESULT_OK == resultCode -> {
                dealSelectBrokerData(data)
            }
            REQUEST_CODE_POP_SELECT == requestCode && Activity.RESULT_OK == resultCode -> {
                dealSelectBrokerPop(data)
            }
        }
    }

    /**
     * Replaces the broker views with the picked brokers, passes them to the popup and rewrites the
     * broker ids on the current store info. With no store info, the ids are not stored.
     */
    private fun dealSelectBrokerPop(data: Intent?) {
        val parcelableArrayListExtra =
            data?.getParcelableArrayListExtra<SelectBroker>("BUNDLE_BROKER_ID")
        val brokerIds = arrayListOf<String>()
        // Moves tv_store to the top so the broker rows can sit below it.
        makeViewCenterTop()
        ll_select.removeAllViews()
        parcelableArrayListExtra?.forEach { it ->
            brokerIds.add(it.brokerId)
            val constructBrokerView = constructBrokerView(it)
            ll_select.addView(constructBrokerView)
        }
        groupViewModel.goodsInfo
        mOrderConfirmPopup.setBrokersInfo(parcelableArrayListExtra)
        groupViewModel.storeInfo?.also {
            // The list's text form is trimmed of its brackets. For example, ["a","b"] gives "[a,
            // b]", which becomes "a, b".
            it.brokerIds = "$brokerIds".replaceFirst("[", "").replaceFirst("]", "")
        }
    }

    /**
     * Handles the store picker's result. Missing extras become empty strings. The view model's
     * goods info is updated in place, and the popup, price and store info are refreshed.
     */
    private fun dealSelectBrokerData(data: Intent?) {
        data?.run {
            val storeId = getStringExtra("BUNDLE_ID") ?: ""
            val storeName = getStringExtra("BUNDLE_NAME") ?: ""
            val storeDistance = getStringExtra("BUNDLE_DISTANCE") ?: ""
            val storeAddress = getStringExtra("BUNDLE_ADDRESS") ?: ""
            val parcelableArrayListExtra =
                data.getParcelableArrayListExtra<SelectBroker>("BUNDLE_BROKER_ID")
            val brokerIds = arrayListOf<String>()
            makeViewCenterTop()
            ll_select.removeAllViews()
            parcelableArrayListExtra?.forEach {
                brokerIds.add(it.brokerId)
                val constructBrokerView = constructBrokerView(it)
                ll_select.addView(constructBrokerView)
            }
            val goodsInfo = groupViewModel.goodsInfo
            goodsInfo?.storeName = storeName
            goodsInfo?.storeId = storeId
            goodsInfo?.storeDistance = storeDistance
            goodsInfo?.storeAddress = storeAddress
            mOrderConfirmPopup.setGoodsInfo(goodsInfo)
            mOrderConfirmPopup.setBrokersInfo(parcelableArrayListExtra)
            // Uses goodsId, which in share mode already holds the resolved product id.
            reloadStorePrice(storeId)
            tv_store.text = storeName
            makeStoreInfo(brokerIds, storeId, storeName)
        }
    }

    /**
     * Stores the picked store with its broker ids joined as "a, b", or with an empty string when
     * no brokers were picked.
     */
    private fun makeStoreInfo(brokerIds: ArrayList<String>, storeId: String, storeName: String) {
        if (brokerIds.isNotEmpty()) {
            groupViewModel.storeInfo = (
                StoreInfo(
                    storeId,
                    storeName,
                    "$brokerIds".replaceFirst("[", "").replaceFirst("]", "")
                )
            )
        } else {
            groupViewModel.storeInfo = StoreInfo(storeId, storeName, "")
        }
    }

    private fun constructBrokerView(it: SelectBroker): View {
        // Inflating with ll_select as parent but not attached gives the row the parent's layout
        // params. The caller adds it.
        val view = LayoutInflater.from(this@GroupBuyDetailActivity)
            .inflate(R.layout.select_broker, ll_select, false)
        val iv_avatar = view.findViewById<ImageView>(R.id.iv_avatar)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        tv_name.text = it.name
        ImageLoader.loadImage(this@GroupBuyDetailActivity, it.avatar, iv_avatar)
        return view
    }

    private fun reloadStorePrice(storeId: String) {
        // Overwrites the three prices on the view model's goods info and redraws the labels with
        // the saved unit, using the same group and single split as refreshGoodsDetail.
        groupViewModel.getStorePrice(storeId, goodsId).observe(this) {
            when {
                it.code.isRequestSuccess() -> {
                    val yprice = it.data.yprice
                    val hprice = it.data.hprice
                    val pprice = it.data.pprice
                    groupViewModel.goodsInfo?.yprice = yprice
                    groupViewModel.goodsInfo?.hprice = hprice
                    groupViewModel.goodsInfo?.pprice = pprice
                    if (observableIsGroup) {
                        tv_price.text = pprice.rounding()
                        tv_price_bottom.text = pprice.rounding()
                        tv_original_price.text = "${yprice.rounding()}元${unit}"
                        tv_vip_price_bottom.text = "${yprice.rounding()}元${unit}"
                        tv_group_price.text = pprice.rounding()
                        tv_single_price.text = yprice.rounding()
                    } else {
                        tv_price.text = yprice.rounding()
                        tv_price_bottom.text = yprice.rounding()
                        tv_original_price.text = "${hprice.rounding()}元${unit}"
                        tv_vip_price_bottom.text = "${hprice.rounding()}元${unit}"
                    }

                }
            }
        }
    }

    /**
     * The video, when non-empty, comes first with kind 0, and the pictures follow with kind 1.
     * Missing or empty media are skipped, so the banner can end up with an empty list.
     */
    private fun generateTopBarList(goods: GoodsDetail) {
        val resultList = arrayListOf<ProductBanner>()
        goods.video_url?.run {
            if (goods.video_url.isNotEmpty()) {
                resultList.add(
                    ProductBanner(
                        0,
                        goods.video_url
                    )
                )
            }
        }
        goods.pictures.run {
            if (goods.pictures.isNotEmpty()) {
                resultList.add(
                    ProductBanner(
                        1,
                        goods.pictures
                    )
                )
            }
        }
        (vp_top.adapter as ProductDetailAdapter).setList(resultList)
    }

    private fun makeViewCenterTop() {
        // New params replace the old ones entirely. An id of 0 is ConstraintLayout's parent id, so
        // the view is pinned to the parent's top-left with 10dp margins.
        val params = Constraints.LayoutParams(Constraints.LayoutParams.WRAP_CONTENT, Constraints.LayoutParams.WRAP_CONTENT)
        params.topToTop = 0
        params.startToStart = 0
        params.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
        params.marginStart = resources.getDimension(R.dimen.dp_10).toInt()
        tv_store.layoutParams = params
    }

    private fun makeViewCenterVertical() {
        // Reuses the current params and adds top and bottom parent constraints, centering the view
        // vertically. Any start constraint and margin from makeViewCenterTop stay in place.
        val params = tv_store.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = 0
        params.bottomToBottom = 0
        params.topMargin = 0
        tv_store.layoutParams = params
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OrderConfirmEvent) {
        if (checkStoreIsSelect()) {
            if (event.isGroup) {
                goGroupFillOrderActivity(event.orderId.toString())
            } else {
                goSingleFillOrderActivity()
            }
        } else {
            goSelectShop()
        }
    }

    fun goSelectShop() {
        // Shows a toast asking for a store and opens the picker. Its result returns through
        // dealSelectBrokerData.
        normalToast("请选择门店")
        ActivityUtils.startSelectShopActivity(
            this@GroupBuyDetailActivity,
            REQUEST_CODE_SELECT
        )
    }

    /**
     * The pin or order id is passed as BUNDLE_ORDER_ID. BUNDLE_GROUP follows the product's group
     * flag rather than being forced true.
     */
    private fun goGroupFillOrderActivity(orderId: String) {
        pushMessageToBrokers()

        ARouter.getInstance().build("/order/fillOrderActivity")
            .withString("BUNDLE_ID", goodsId)
            .withString("BUNDLE_ORDER_ID", orderId)
            .withParcelable("BUNDLE_GOODS_DETAIL", groupViewModel.goodsInfo)
            .withParcelable(
                "BUNDLE_STORE",
                groupViewModel.storeInfo
            )
            .withBoolean("BUNDLE_GROUP", observableIsGroup)
            .withString("BUNDLE_TYPE", "5")
            .withBoolean("BUNDLE_LICENSE", false)
            .navigation()
    }

    /**
     * Same navigation without an order id, as a single (not group) order.
     */
    private fun goSingleFillOrderActivity() {
        pushMessageToBrokers()
        ARouter.getInstance().build("/order/fillOrderActivity")
            .withString("BUNDLE_ID", goodsId)
            .withParcelable("BUNDLE_GOODS_DETAIL", groupViewModel.goodsInfo)
            .withParcelable("BUNDLE_STORE", groupViewModel.storeInfo)
            .withBoolean("BUNDLE_GROUP", false)
            .withBoolean("BUNDLE_LICENSE", false)
            .withString("BUNDLE_TYPE", "5")
            .navigation()
    }

    /**
     * Called before every navigation to the fill-order screen from this activity and its popup.
     */
    private fun pushMessageToBrokers() {
        groupViewModel.pushMessageToBrokers()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent?) {
        isNeedRefresh = true
    }


    override fun getLayoutId(): Int = R.layout.activity_group_buy_detail

    override fun getViewModel(): BaseViewModel = groupViewModel

    override fun onDestroy() {
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        noticeHandler.removeCallbacks(noticeRunnable)
    }

}

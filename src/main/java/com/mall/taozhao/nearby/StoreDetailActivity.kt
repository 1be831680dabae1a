/*
 * Shows one store's detail screen. The store id, distance and category id come from the launching
 * intent, and initData requests the store; on a success code it fills the header, banner, service
 * labels, the paged service list, brokers and comments. A TabLayout jumps between the service and
 * comment sections, and it moves from its inline container to a pinned top bar once the scroll
 * view passes the service section. Both section offsets are measured after layout. Buying a
 * service opens an order popup backed by the view model's shared goodsInfo: initDefaultGoodsInfo
 * fills its store fields and makeGoodsInfo fills its item fields. A broker picked on another
 * screen comes back through onActivityResult into the most recent popup.
 */
package com.mall.taozhao.nearby

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ProductDetailAdapter
import com.mall.taozhao.adapter.ServiceCommentAdapter
import com.mall.taozhao.adapter.StoreCategoryAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.scrollToTargetYWithAni
import com.mall.taozhao.home.activity.SummaryVideoActivity
import com.mall.taozhao.popup.OrderConfirmPopup2
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.bean.BrokerData2
import com.mall.taozhao.repos.bean.GoodsCommentData
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.ProductBanner
import com.mall.taozhao.repos.bean.Service
import com.mall.taozhao.repos.bean.ServiceItem
import com.mall.taozhao.repos.bean.StoreDetail
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.repos.bean.StoreInfo2
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.LabelsView
import com.mall.taozhao.view.ScrollStateScrollView
import io.rong.imkit.RongIM
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_store_detail.*
import org.koin.androidx.viewmodel.ext.android.getViewModel as getKoinViewModel

@Route(path = "/home/storeDetailActivity")
class StoreDetailActivity : BaseVMActivity() {

    /**
     * Request code for the broker selection screen opened from the order popup; onActivityResult
     * only handles results that carry this code.
     */
    private val requestCodeSelect = 10000

    /**
     * Store id from the intent; used for the store request, the comment list route and the share
     * request.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var storeId: String? = null

    /**
     * Display text shown as-is in tv_distance and copied into goodsInfo.storeDistance, with ""
     * when absent.
     */
    @JvmField
    @Autowired(name = "BUNDLE_DISTANCE")
    var distance: String? = null

    /**
     * Compared with each service's id.toString() to choose the label selected first.
     */
    @JvmField
    @Autowired(name = "BUNDLE_SELECT_IDS")
    var categoryId: String? = null

    /**
     * Scroll offset of the comment section: line2's top minus the label view's measured height.
     * Zero means not yet measured, and both the scroll sync and the tab scrolling wait until it is
     * set.
     */
    var commentTop = 0

    /**
     * Top of ll_tab_parent, read once after layout; scrolling past it pins the tab bar.
     */
    var serviceTop = 0

    private val storeCategoryAdapter by lazy {
        StoreCategoryAdapter(mutableListOf())
    }

    /**
     * True between onScrollStart and onScrollEnd; while set, tab selections made by the scroll
     * listener start no animated scroll of their own.
     */
    var isScrollIng = false

    /**
     * Set while a tab-triggered animated scroll runs, so the scroll listener stops changing the
     * selected tab until the lambda passed to scrollToTargetYWithAni clears it.
     */
    var isTabClicked = false

    private val storeDetailViewModel: StoreDetailViewModel by lazy(LazyThreadSafetyMode.NONE) { getKoinViewModel(
        StoreDetailViewModel::class)}

    /**
     * Built from the store response and read by the map and group detail routes; stays null until
     * a successful response arrives.
     */
    internal var storeInfo2: StoreInfo2? = null


    override fun getLayoutId() = R.layout.activity_store_detail


    override fun initTitle() {
        // Fills storeId, distance and categoryId from the intent extras; they are null until this
        // has run.
        ARouter.getInstance().inject(this)
        val tv_bar_title = findViewById<TextView>(R.id.tv_bar_title)
        tv_bar_title.text = "门店详情"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }

    }


    override fun initView() {

        tv_view_more.clickWithTrigger {
            ARouter.getInstance()
                .build("/order/goodsCommentActivity")
                .withString("BUNDLE_ID", storeId)
                .withBoolean("BUNDLE_STORE",true)
                .navigation()
        }

        // Recomputed on every global layout of rv_category, because loading more services or
        // switching labels changes the list height and so where the comment section starts.
        rv_category.viewTreeObserver.addOnGlobalLayoutListener {
            commentTop = line2.top - label.measuredHeight
        }
        // Posted so the value is read after layout has placed ll_tab_parent; before that its top
        // is 0.
        findViewById<LinearLayout>(R.id.ll_tab_parent).post {
            serviceTop = findViewById<LinearLayout>(R.id.ll_tab_parent).top
        }

        // Pins the tab bar to the top and syncs the selected tab with the visible section
        n_scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (commentTop == 0 || serviceTop == 0) return@OnScrollChangeListener

            // Example: with serviceTop 600, scrollY 601 moves the tab into ll_tab_top, and
            // scrolling back to 600 returns it inline.
            if (scrollY > serviceTop) {
                addTopView()
            } else {
                removeTopView()
            }

            if (isTabClicked) return@OnScrollChangeListener
            when {
                // Tab 0 covers offsets strictly above serviceTop and below commentTop, and tab 1
                // covers commentTop onward; at or above serviceTop the selection is left as it is.
                scrollY in (serviceTop + 1) until commentTop -> {
                    tab.selectTab(tab.getTabAt(0))
                }
                scrollY >= commentTop -> {
                    tab.selectTab(tab.getTabAt(1))
                }
            }
        })


        n_scrollView.setOnScrollStateListener(object : ScrollStateScrollView.OnScrollStateListener {
            override fun onScrollStart() {
                isScrollIng = true
            }

            override fun onScrollEnd() {
                isScrollIng = false
            }

        })

        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tabItem: TabLayout.Tab?) {
                // A null tab counts as position 0. Each tab scrolls to its section only once that
                // section's offset is measured, and only when the user is not already scrolling.
                when (tabItem?.position ?: 0) {
                    0 -> {
                        if (serviceTop == 0) return
                        if (!isScrollIng) {
                            isTabClicked = true
                            findViewById<ScrollStateScrollView>(R.id.n_scrollView).scrollToTargetYWithAni(serviceTop) {
                                isTabClicked = false
                            }
                        }
                    }
                    1 -> {
                        if (commentTop == 0) return
                        if (!isScrollIng) {
                            isTabClicked = true
                            findViewById<ScrollStateScrollView>(R.id.n_scrollView).scrollToTargetYWithAni(commentTop) {
                                isTabClicked = false
                            }
                        }

                    }
                }
            }
        })
    }


    private fun removeTopView() {
        // One TabLayout instance moves between the inline parent and the pinned bar. The parent
        // check stops repeated scroll events from moving it again, and it must leave one parent
        // before addView on the other, since Android rejects a child that still has a parent.
        if (findViewById<TabLayout>(R.id.tab).parent != findViewById<LinearLayout>(R.id.ll_tab_parent)) {
            findViewById<LinearLayout>(R.id.ll_tab_top).removeView(findViewById<TabLayout>(R.id.tab))
            // Zero alpha hides the top bar's background while the tab is inline; addTopView
            // restores full opacity.
            findViewById<LinearLayout>(R.id.ll_tab_top).background.alpha = 0
            findViewById<LinearLayout>(R.id.ll_tab_parent).addView(findViewById<TabLayout>(R.id.tab))
        }
    }

    private fun addTopView() {
        if (findViewById<TabLayout>(R.id.tab).parent != findViewById<LinearLayout>(R.id.ll_tab_top)) {
            findViewById<LinearLayout>(R.id.ll_tab_parent).removeView(findViewById<TabLayout>(R.id.tab))
            findViewById<LinearLayout>(R.id.ll_tab_top).background.alpha = 255
            findViewById<LinearLayout>(R.id.ll_tab_top).addView(findViewById<TabLayout>(R.id.tab))
        }
    }

    private fun initBanner(list: List<String>, videos: String?) {
        // Pictures become type-1 entries in response order, and a non-empty video URL is added
        // last as a type-0 entry; for example, three pictures plus a video give four pages with
        // the video last.
        val uploadBannerData = list.map {
            ProductBanner(1, it)
        }.toMutableList()
        if (!videos.isNullOrEmpty()) {
            uploadBannerData.add(ProductBanner(0, videos))
        }

        val adapter = ProductDetailAdapter(this, true)
        vp_top.adapter = adapter
        adapter.setList(uploadBannerData)

        lifecycle.addObserver(adapter)

        // Tapping a video entry opens SummaryVideoActivity with its URL under BUNDLE_URL.
        adapter.setOnVideoClickListener(object : ProductDetailAdapter.OnVideoItemClickListener {
            override fun onClick(url: String) {
                val intent = Intent(this@StoreDetailActivity, SummaryVideoActivity::class.java)
                intent.putExtra("BUNDLE_URL", url)
                startActivity(intent)
            }
        })


    }

    override fun initData() {
        // Only responses whose code passes isRequestSuccess update the screen; otherwise the views
        // keep their layout defaults and storeInfo2 stays null.
        storeDetailViewModel.getStoreManagerInfo(storeId).observe(this) {
            if (isRequestSuccess(it.code)) {
                val storeDetail = it.data

                tv_shop_name.text = storeDetail.name

                tv_address.text = storeDetail.address.toString()

                tv_contract.text = "联系电话：${storeDetail.telphone}"

                // Distance comes from the intent, not from the response.
                tv_distance.text = distance

                tv_score.text = storeDetail.score

                tv_deal_number.text = storeDetail.total_order

                initDefaultGoodsInfo(storeDetail)

                initBanner(storeDetail.picture_xj, storeDetail.videos)

                // The first category's page and the label listener are set up in initCategory
                // before the delayed selection in selectLabel fires.
                initLabel(storeDetail.service)

                initCategory(storeDetail.service)

                initBroker(storeDetail.broker)

                initComment(storeDetail.comment)
            }
        }
    }

    private fun initDefaultGoodsInfo(it: StoreDetail) {
        // Writes the store fields into the view model's shared goodsInfo; makeGoodsInfo later
        // writes item fields into the same object, so the popup receives both.
        storeDetailViewModel.goodsInfo.apply {
            storeAddress = it.address
            storeId = it.store_id.toString()
            storeName  = it.name
            storeDistance = distance?:""
        }

        storeInfo2 = StoreInfo2(it.store_id,it.name,it.lat,it.lng,it.address,"")


        // Opens a RongIM private chat with the store's user_id as target and its nickname as
        // title.
        tv_contract_manager.clickWithTrigger { _ ->
            RongIM.getInstance().startPrivateChat(this,it.user_id.toString(),it.nickname)
        }

        tv_contract_phone.clickWithTrigger { _ ->
            if (it.telphone.isNotEmpty()){
                callPhone(it.telphone)
            }
        }

        tv_distance.clickWithTrigger {
            ActivityUtils.startMapActivity(this,storeInfo2!!)
        }

        // Sharing requires login. Each share response, requested with the store id (or "" when
        // null) and type "11", opens a SharePopupWindow with its data.
        iv_share.clickWithTrigger {
            checkLogin {
                storeDetailViewModel.getShare(storeId?:"","11").observe(this,{
                    XPopup.Builder(this@StoreDetailActivity)
                        .asCustom(
                            SharePopupWindow(
                                this@StoreDetailActivity,
                                it.data))
                        .show()
                })
            }
        }
    }

    private fun initComment(it: List<GoodsCommentData>) {
        val adapter = ServiceCommentAdapter(mutableListOf())
        // Nested scrolling is off, which leaves scrolling to the outer scroll view; an empty list
        // shows layout_comment_no_data.
        findViewById<RecyclerView>(R.id.rv_comment).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_comment).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_comment).adapter = adapter
        adapter.setEmptyView(R.layout.layout_comment_no_data)
        adapter.setList(it)
    }

    private fun initBroker(it: ArrayList<BrokerData2>) {
        // Broker rows are rebuilt only for a non-empty list; an empty list leaves ll_select as it
        // was laid out.
        if (it.isNotEmpty()){
            findViewById<LinearLayout>(R.id.ll_select).removeAllViews()
            it.forEach {data ->
                findViewById<LinearLayout>(R.id.ll_select).addView(constructBrokerView(data))
            }
        }

        view_broker.clickWithTrigger { _ ->
            it.forEach {
                if (it.avatar==null){
                    it.avatar = ""
                }
                if (it.full_name==null){
                    it.full_name = ""
                }
                if (it.nickname==null){
                    it.nickname = ""
                }
            }
            ARouter.getInstance().build("/home/storeBrokerActivity")
                .withParcelableArrayList("BUNDLE_BROKER", it).navigation()
        }
    }

    /**
     * Shows the selected category's services five at a time, with a footer that loads more. The
     * paging state lives in locals captured by the footer and label listeners, so each call starts
     * fresh.
     */
    private fun initCategory(it: List<Service>) {
        if (it.isEmpty()) return
        var currentIndex = 0
        // Count of five-item pages already shown; setRangeServiceItem shows page 0, so the next
        // click loads page 1.
        var currentRange = 1
        var loadFinish = false
        var tempServiceItemList = ArrayList<ServiceItem>() //装载当前选中的数据
        rv_category.adapter = storeCategoryAdapter
        rv_category.isNestedScrollingEnabled = false
        val footerView = LayoutInflater.from(this)
            .inflate(R.layout.layout_store_category_footer, rv_category, false)
        footerView.setOnClickListener { _ ->
            if (loadFinish) {

                "没有更多了".normalToast()
                return@setOnClickListener
            }
            val detailList = it[currentIndex].child

            // Loads a full page only when more items remain after it; otherwise it loads the rest
            // and finishes. Example with 12 items: the first click checks 10 < 12 and adds items
            // 5-9, the second checks 15 < 12, fails and adds 10-11, and the third click only
            // toasts.
            if ((currentRange + 1) * 5 < detailList.size) {
                setListWithFour(currentRange, tempServiceItemList, detailList)
                currentRange += 1
            } else {
                loadFinish = true
                setListWithoutFour(
                    currentRange,
                    detailList,
                    tempServiceItemList
                )
                currentRange += 1
            }
        }

        storeCategoryAdapter.setFooterView(footerView)

        // Child clicks fire only for tv_buy_now and view_layout.
        storeCategoryAdapter.addChildClickViewIds(R.id.tv_buy_now, R.id.view_layout)

        storeCategoryAdapter.setOnItemChildClickListener {
            adapter, view, position ->
            val serviceItem = storeCategoryAdapter.data[position]
            when (view.id) {
                R.id.tv_buy_now -> {
                    val data = storeCategoryAdapter.data[position]
                    showOrderConfirm(data)
                }
                R.id.view_layout -> {
                    // Group detail opens only after a successful store response has set
                    // storeInfo2.
                    if (storeInfo2!=null){
                        ARouter
                            .getInstance()
                            .build("/order/groupDetailActivity")
                            .withParcelable("BUNDLE_STORE", storeInfo2)
                            .withString("BUNDLE_ID", serviceItem.product_id.toString())
                            .withBoolean("BUNDLE_SHARE",false)
                            .navigation()
                    }
                }
            }
        }

        if (it.isNotEmpty()) {
            // Shows the first page of the first category before any label is selected.
            val serviceItemList = it.first().child
            setRangeServiceItem(tempServiceItemList, serviceItemList)
        }

        // Selecting a label resets paging for that category: the accumulated list is cleared and
        // its first page is shown. Deselection events are ignored.
        label.setOnLabelSelectChangeListener { _, _, isSelect, position ->
            if (isSelect) {
                currentIndex = position
                currentRange = 1
                loadFinish = false
                tempServiceItemList.clear()
                val detailList = it[currentIndex].child
                setRangeServiceItem(tempServiceItemList, detailList)
            }
        }
    }

    /**
     * Keeps the most recently built popup so a broker selection result can be delivered to it.
     */
    private var mOrderConfirmPopup: OrderConfirmPopup2? = null

    internal fun showOrderConfirm(serviceItem: ServiceItem){
        // Each tap builds a new popup.
        mOrderConfirmPopup = makeOrderConfirmPopup(serviceItem)
        XPopup.Builder(this)
            .asCustom(mOrderConfirmPopup!!)
            .show()

    }

    private fun makeOrderConfirmPopup(serviceItem: ServiceItem): OrderConfirmPopup2 {
        val orderConfirmPopup2 = OrderConfirmPopup2(this)
        orderConfirmPopup2.setOnOrderConfirmListener(object : OrderConfirmPopup2.OnOrderConfirmListener{
            override fun onSelectBroker(id: String) {
                val postcard = ARouter.getInstance().build("/home/selectBrokerActivity")
                    .withString("BUNDLE_STORE_ID", id)
                // Opened for a result with requestCodeSelect so onActivityResult can route the
                // chosen brokers back to the popup.
                postcard.navigation(this@StoreDetailActivity,requestCodeSelect)
            }

            override fun onBuyNow(storeInfo: StoreInfo?, goodsInfo: GoodsInfo?, style: Int) {
                ARouter
                    .getInstance()
                    .build("/order/fillOrderActivity")
                    .withString("BUNDLE_ID", goodsInfo?.id.toString())
                    .withParcelable("BUNDLE_GOODS_DETAIL", goodsInfo)
                    .withParcelable("BUNDLE_STORE", storeInfo)
                    .withBoolean("BUNDLE_GROUP", false)
                    .withBoolean("BUNDLE_LICENSE",false)
                    .withString("BUNDLE_TYPE","5")
                    .navigation()
            }
        })

        orderConfirmPopup2.setGoodsInfo(makeGoodsInfo(serviceItem))

        return orderConfirmPopup2
    }

    /**
     * Overwrites the item fields of the shared goodsInfo with this service's values, with nullable
     * text defaulting to "". Store fields from initDefaultGoodsInfo stay, and the same instance is
     * returned every time.
     */
    private fun makeGoodsInfo(serviceItem: ServiceItem): GoodsInfo {
        storeDetailViewModel.goodsInfo.apply {
            category = "财税服务"
            category_id = serviceItem.category_id
            descr = serviceItem.descr?:""
            hprice = serviceItem.hprice?:""
            yprice = serviceItem.yprice?:""
            pprice = serviceItem.pprice?:""
            id = serviceItem.product_id
            pictures = serviceItem.pictures?:""
            title = serviceItem.title?:""
            unit = serviceItem.unit
            dealNumber = serviceItem.already_sale.toString()
        }
        return storeDetailViewModel.goodsInfo
    }


    override fun getViewModel(): BaseViewModel {
        return storeDetailViewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with another request code, or with any result code other than RESULT_OK, are
        // ignored.
        if (requestCodeSelect==requestCode&&resultCode==Activity.RESULT_OK){
            dealSelectBrokerData(data)
        }
    }

    private fun dealSelectBrokerData(data: Intent?) {
        data?.let {
            // If the extra is missing, the popup keeps its brokers.
            mOrderConfirmPopup?.setBrokersInfo(data.getParcelableArrayListExtra("BUNDLE_BROKER_ID"))
        }
    }

    /**
     * Appends items currentRange*5 through currentRange*5+4; for example, currentRange 2 adds
     * indices 10-14. The caller uses this only when (currentRange+1)*5 is below the size, so all
     * five indices exist.
     */
    private fun setListWithFour(
        currentRange: Int,
        tempServiceItemList: ArrayList<ServiceItem>,
        it: List<ServiceItem>
    ) {
        for (index in (currentRange * 5)..((currentRange + 1) * 5 - 1)) {
            tempServiceItemList.add(it[index])
        }
        storeCategoryAdapter.setList(tempServiceItemList)
    }

    private fun setListWithoutFour(
        currentRange: Int,
        detailList: List<ServiceItem>,
        tempServiceItemList: ArrayList<ServiceItem>
    ) {
        // Appends from currentRange*5 to the end. With exactly 5 items and currentRange 1, the
        // range 5..4 is empty, nothing is added and the list is shown unchanged.
        for (index in (currentRange * 5)..detailList.size - 1) {
            tempServiceItemList.add(detailList[index])
        }
        storeCategoryAdapter.setList(tempServiceItemList)
    }

    private fun setRangeServiceItem(
        temList: ArrayList<ServiceItem>,
        serviceItemList: List<ServiceItem>
    ) {
        // The first page is the first five items when there are more than five, otherwise all of
        // them; an empty category shows an empty list.
        if (serviceItemList.size > 5) {
            for (index in 0..4) {
                temList.add(serviceItemList[index])
            }
        } else {
            for (position in serviceItemList) {
                temList.add(position)
            }
        }
        storeCategoryAdapter.setList(temList)
    }

    private fun initLabel(it: List<Service>) {
        if (it.isEmpty()) return
        val serviceList = arrayListOf<Service>()
        serviceList.addAll(it)
        val labelData = serviceList.map {
            it.name
        }
        findViewById<LabelsView>(R.id.label).labels = labelData
        selectLabel(serviceList)
    }

    private fun selectLabel(
        serviceList: ArrayList<Service>
    ) {
        // A service id that matches categoryId as a string is selected after 200 ms. An unmatched
        // id selects the first label at once, and a null id selects it after 200 ms.
        if (categoryId != null) {
            val indexOfFirst = serviceList.indexOfFirst {
                it.id.toString() == categoryId
            }

            if (indexOfFirst != -1) {
                Handler().postDelayed({
                    findViewById<LabelsView>(R.id.label).selects = intArrayOf(indexOfFirst)
                },200)
            } else {
                findViewById<LabelsView>(R.id.label).selects = intArrayOf(0)
            }

        } else {
            Handler().postDelayed({
                findViewById<LabelsView>(R.id.label).selects = intArrayOf(0)
            },200)
        }
    }


    private fun constructBrokerView(broker: BrokerData2): View {

        // Inflated against ll_select for its layout params but not attached; initBroker adds the
        // view.
        val selectBrokerView = LayoutInflater.from(this)
            .inflate(R.layout.select_broker, findViewById<LinearLayout>(R.id.ll_select), false)

        val iv_head = selectBrokerView.findViewById<ImageView>(R.id.iv_head)
        val tv_name = selectBrokerView.findViewById<TextView>(R.id.tv_name)
        tv_name.text = broker.full_name
        ImageLoader.loadImage(this, broker.avatar?: "",iv_head)
        // Tapping a row opens that broker's detail screen by user_id.
        selectBrokerView.setOnClickListener {
            ActivityUtils.startBrokerDetailActivity(this,broker.user_id.toString())
        }

        return selectBrokerView
    }
}

/*
 * Shows the details of one product of four kinds (trademark, lease, patent, business license) and
 * fills the banner pager, broker list and suggestion list from ProductViewModel. initView reads
 * the product id and kind from the intent. Assigning type fires its observable delegate, which
 * starts that kind's detail request and shows only that kind's content section. The kind string
 * also picks the question tag, goods code, share code, collection key and which collection icon
 * view to repaint. A one-shot AMap location fix runs alongside, and asking, calling, sharing and
 * collecting all pass through checkLogin first.
 */
package com.mall.taozhao

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.adapter.ProductBrokerAdapter
import com.mall.taozhao.adapter.ProductDetailAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.NewcomerDialog
import com.mall.taozhao.event.ReloadMineDataEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.activity.SummaryVideoActivity
import com.mall.taozhao.home.viewmodel.ProductViewModel
import com.mall.taozhao.repos.bean.Detail
import com.mall.taozhao.repos.bean.LicenseInfo
import com.mall.taozhao.repos.bean.ProductBanner
import com.mall.taozhao.repos.bean.ProductDetail
import com.mall.taozhao.repos.bean.RecommendBroker
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_product_details.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * Listener and observer helpers are built with this activity as an argument, so its public members
 * can be reached from them.
 */
class ProductDetailsActivity : BaseVMActivity() {

    /**
     * Injected by Koin and also handed to the base class through getViewModel.
     */
    val productViewModel: ProductViewModel by viewModel()
    /**
     * Sent as the destination name in navigateAddress and starts empty.
     */
    private var title = ""
    /**
     * Route destination for navigateAddress; while it is null, both coordinates fall back to 0.0.
     */
    var netLatlng: LatLng? = null
    /**
     * Filled from the first successful location fix.
     */
    var localLatlng: LatLng? = null
    private var locationClient: AMapLocationClient? = null
    /**
     * Must be assigned before type, because the type setter starts a request that reads this
     * lateinit field and would throw if it were unset.
     */
    lateinit var productId: String
    /**
     * The handler repaints the collection icon for the current type on every assignment, even when
     * the value does not change; the initial false does not run it.
     */
    var isCollection by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            setCollectionIconSelect()
        } else {
            setCollectionIconNormal()
        }
    }
    /**
     * Incremented once per successful location fix; the delegate receives the two zero arguments
     * and this activity, so any reaction to the count lives in DistanceStateObservable.
     */
    var latlngGetCount by DistanceStateObservable(0, 0, this)
    override fun getLayoutId(): Int {
        return R.layout.activity_product_details
    }

    override fun initTitle() {
        // Makes the status bar transparent with light icons and pads cl_topBar by the status bar
        // height so the bar is not covered.
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont((false))
            .statusBarAlpha(0.0F)
            .titleBar(cl_topBar)
            .init()

        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // A missing extra gives an empty id; it is set first because the next line starts a
        // request that reads it.
        productId = intent.extras?.getString("BUNDLE_ID") ?: ""
        // Fires the type delegate at the bottom of the class; an unknown or missing kind matches
        // no branch and leaves the content sections as laid out.
        type = intent.extras?.getString("BUNDLE_TYPE") ?: ""

        tv_confirm.clickWithTrigger {
            // Content has the form '#<category>-<share code>#<question>', so a patent question
            // starts '#专利-5#'; an unknown kind sends empty content.
            checkLogin(this) {
                // Preset question text for the current product type
                val content = when (type) {
                    "TYPE_TRADEMARK" -> {
                        "#商标-${getShareType()}#请问该商标出售价格是多少？"
                    }
                    "TYPE_LEASE" -> {
                        "#租赁-${getShareType()}#请问该租赁地址地址居住了多少人？"
                    }
                    "TYPE_PATENT" -> {
                        "#专利-${getShareType()}#请帮我解答下专利是否是本人专利？"
                    }
                    "TYPE_LICENSE" -> {
                        "#营业执照-${getShareType()}#请问该公司近三年财务指标是多少？"
                    }
                    else -> {
                        ""
                    }
                }
                // Tags join tag text, product id and goods code with hyphens: a patent with id 42
                // gives '专利问题-42-2', and an unknown kind gives '-42-'.
                askBrokerQuestion(content, "${getTags()}-$productId-${getGoodsType()}")
            }
        }
        et_transaction.clickWithTrigger {
            checkLogin(this) {
                // Sends the product to every broker currently held by the broker adapter.
                pushMessageToBrokers()
            }
        }
        startLocationWithAMap()
        setupListAdapter()
    }

    /**
     * One-shot location: the client stops after the first fix with error code 0, while failed
     * fixes do not stop it.
     */
    private fun startLocationWithAMap() {
        locationClient = AMapLocationClient(this)
        locationClient?.setLocationListener {
            if (it != null && it.errorCode == 0) {
                localLatlng = LatLng(it.latitude, it.longitude)
                latlngGetCount++
                locationClient?.stopLocation()
            }
        }
        locationClient?.startLocation()
    }

    private fun setupListAdapter() {
        val productBrokerAdapter = ProductBrokerAdapter(mutableListOf())
        rv_broker.layoutManager = LinearLayoutManager(this)
        rv_broker.adapter = productBrokerAdapter
        // Nested scrolling is off so the list scrolls with the enclosing page instead of on its
        // own.
        rv_broker.isNestedScrollingEnabled = false
        // Only these three child views of a broker row are routed to ProductBrokerClickListener.
        productBrokerAdapter.addChildClickViewIds(
            R.id.iv_broker_message,
            R.id.cl_broker,
            R.id.iv_broker_phone
        )
        productBrokerAdapter.setOnItemChildClickListener(ProductBrokerClickListener(productBrokerAdapter, this))

        val commonAdapter = CommonAdapter(mutableListOf())
        rv_suggest.layoutManager = LinearLayoutManager(this)
        rv_suggest.adapter = commonAdapter
        rv_suggest.isNestedScrollingEnabled = false
        // Row taps in the suggestion list go to ProductLicenseClickListener, which receives both
        // the adapter and this activity.
        commonAdapter.setOnItemClickListener(ProductLicenseClickListener(commonAdapter, this))
        val productTopAdapter = ProductDetailAdapter(this)
        vp_top.adapter = productTopAdapter
        // Registered so the banner adapter receives this activity's lifecycle events.
        lifecycle.addObserver(productTopAdapter)
        productTopAdapter.setOnVideoClickListener(object : ProductDetailAdapter.OnVideoItemClickListener {
            override fun onClick(url: String) {
                // A video banner opens SummaryVideoActivity with the tapped URL under BUNDLE_URL.
                Intent(this@ProductDetailsActivity, SummaryVideoActivity::class.java).apply {
                    putExtra("BUNDLE_URL", url)
                    startActivity(this)
                }
            }
        })
    }

    /**
     * Checks flags in a fixed priority (senior, sales, high, first_school), and only the first
     * flag equal to 1 gives the label. A broker with both sales and high set to 1 gets the sales
     * text. An empty result makes refreshRecommendList hide the label.
     */
    private fun getBrokerDescText(item: RecommendBroker):String{
        return when {
            item.senior == 1 -> {
                "行业资深"
            }
            item.sales == 1 -> {
                "销售过万"
            }
            item.high == 1 -> {
                "成交量高"
            }
            item.first_school == 1 -> {
                "双一流"
            }
            else -> {
                ""
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun requestLicense() {
        // The observer helper receives this activity to fill the license section; the other three
        // request methods follow the same pattern.
        productViewModel.getProductLicenseDetail(productId).observe(this, ProductDetailsLicenseObserver(this))
    }

    fun getTags(): String {
        return when (type) {
            "TYPE_TRADEMARK" -> {
                "商标问题"
            }
            "TYPE_LEASE" -> {
                "租赁问题"
            }
            "TYPE_PATENT" -> {
                "专利问题"
            }
            "TYPE_LICENSE" -> {
                "公司问题"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Numeric goods code used in question tags, broker pushes and the suggestion adapter: license
     * 1, patent 2, trademark 3, lease 4, otherwise empty.
     */
    fun getGoodsType(): String {
        return when (type) {
            "TYPE_TRADEMARK" -> {
                "3"
            }
            "TYPE_LEASE" -> {
                "4"
            }
            "TYPE_PATENT" -> {
                "2"
            }
            "TYPE_LICENSE" -> {
                "1"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Banner order is the video first (kind 0), then each picture (kind 1). With no video and two
     * pictures the pager gets two picture pages, and with neither it gets an empty list.
     */
    fun generateTopBarList(license: LicenseInfo) {
        val productBannerData = mutableListOf<ProductBanner>()
        if (license.video_url.isNotEmpty()) {
            productBannerData.add(ProductBanner(0, license.video_url))
        }
        license.pictures.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    productBannerData.add(ProductBanner(1, item))
                }
            }
        }
        (vp_top.adapter as ProductDetailAdapter).setList(productBannerData)
    }

    fun generateTopBarList(license: Detail) {
        val productBannerData = mutableListOf<ProductBanner>()
        // Unlike the LicenseInfo overload, this one also skips the video when video_url is null.
        if ((null != license.video_url) && license.video_url.isNotEmpty()) {
            productBannerData.add(ProductBanner(0, license.video_url))
        }
        license.pictures.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    productBannerData.add(ProductBanner(1, item))
                }
            }
        }
        (vp_top.adapter as ProductDetailAdapter).setList(productBannerData)
    }

    fun requestTrademark() {
        productViewModel.getProductTrademarkDetail(productId).observe(this, TrademarkDetailObserver(this))
    }
    /**
     * Maps trademark status keys to display labels; any unlisted key gives an empty label.
     */
    fun getTrademarkStatus(status:String):String{
        return when(status){
            "audited" -> {"已审核"}
            "assigned" -> {"待过户"}
            "none" -> {"未审核"}
            "paid" -> {"已支付"}
            "saled" -> {"已售出"}
            "published" -> {"已发布"}
            else -> {""}
        }
    }

    fun requestPatent() {
        productViewModel.getProductPatentDetail(productId).observe(this, PatentDetailObserver(this))
    }

    fun requestLease() {
        productViewModel.getProductLeaseDetail(productId).observe(this, ProductDetailsLeaseObserver(this))
    }

    /**
     * Keeps the text after the last slash: 'A/B/C' gives 'C', 'A/' gives an empty string, and text
     * without a slash comes back unchanged.
     */
    fun getArea(addressDetail:String):String{
        with(addressDetail){
            return if (indexOf("/") > -1){
                split("/").last()
            }else{
                addressDetail
            }
        }
    }

    /**
     * The type parameter shadows the property and is never read; getGoodsType below still uses the
     * property.
     */
    fun refreshRecommendList(data: ResponseData<ProductDetail>, type: String) {
        if (data.data.borker.isNotEmpty()) {
            with(tv_hint) {
                // The count is taken before the featured broker is removed, so four brokers
                // including one of type 3 show a hint of 4 while the list shows 3.
                text = "一问多答，${data.data.borker.size}名经纪人给建议"
            }
            with(rv_broker.adapter as ProductBrokerAdapter) {
                // Only the first broker of type 3 becomes the featured header broker; any further
                // type-3 brokers stay in the list.
                val systemBroker = data.data.borker.firstOrNull { item -> item.type == 3 }
                systemBroker?.let { item ->
                    data.data.borker.remove(item)
                    // The removal just above changes the response list itself, so setList, the
                    // data given to RecommendChatClick and later pushMessageToBrokers all see the
                    // list without the featured broker.
                    tv_broker_name.text = item.full_name
                    ImageLoader.loadImage(
                        this@ProductDetailsActivity, item.avatar ?: "",
                        iv_avatar
                    )
                    getBrokerDescText(item).takeIf { result -> result.isNotEmpty() }?.let { text ->
                        tv_broker_label.text = text
                    } ?: let {
                        // Once hidden here, the label is not made visible again by this method.
                        tv_broker_label.visibility = View.GONE
                    }
                    tv_chat.clickWithTrigger(RecommendChatClick(item, this@ProductDetailsActivity, data))
                    // A call needs login, then a virtual number lookup in callBrokerTelPhone.
                    iv_call_phone.clickWithTrigger {
                        checkLogin(this@ProductDetailsActivity) {
                            callBrokerTelPhone(item.user_id.toString())
                        }
                    }
                }

                // When there is no type-3 broker, the header views keep whatever they already
                // showed and only the list is replaced.
                setList(data.data.borker)
            }
        } else {
            // With no brokers, the header views are hidden and the broker adapter keeps its
            // previous list.
            tv_chat.visibility = View.GONE
            iv_avatar.visibility = View.GONE
            tv_broker_name.visibility = View.GONE
            tv_broker_label.visibility = View.GONE
            iv_call_phone.visibility = View.GONE
        }

        // Suggestions are refreshed in both branches, with the goods code set before the new list.
        with(rv_suggest.adapter as CommonAdapter) {
            setType(getGoodsType())
            setList(data.data.may_like)
        }
    }

    fun navigateAddress(){
        // AMap route-plan URI whose destination comes from netLatlng (0.0 while unknown), with
        // title as the name.
        val uri = Uri.parse("amapuri://route/plan/?dlat=${netLatlng?.latitude ?: 0.0}" +
                "&dlon=${netLatlng?.longitude ?: 0.0}&dname=$title&dev=0&t=0")
        // Starting the intent with no app to handle the scheme would throw, so without the AMap
        // package a toast asks for it instead.
        if (isAvilible(this, "com.autonavi.minimap")){
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }else{
            Toast.makeText(this, "请安装高德地图",Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Each kind has its own collection view, and unknown kinds change nothing.
     */
    fun setCollectionIconNormal(){
        when (type) {
            "TYPE_TRADEMARK" -> {
                val drawableUnSelect = getDrawableUnSelect()
                // setCompoundDrawables uses the drawable's existing bounds, which is why
                // getDrawableUnSelect sets them.
                iv_collection_trademark.setCompoundDrawables(null, drawableUnSelect, null, null)
            }
            "TYPE_LEASE" -> {
                val drawableUnSelect = getDrawableUnSelect()
                iv_collection_lease.setCompoundDrawables(null, drawableUnSelect, null, null)
            }
            "TYPE_PATENT" -> {
                val drawableUnSelect = getDrawableUnSelect()
                iv_collection_patent.setCompoundDrawables(null, drawableUnSelect, null, null)
            }
            "TYPE_LICENSE" -> {
                val drawableUnSelect = getDrawableUnSelect()
                iv_collection.setCompoundDrawables(null, drawableUnSelect, null, null)
            }
            else -> {
            }
        }
    }
    fun setCollectionIconSelect(){
        when (type) {
            "TYPE_TRADEMARK" -> {
                val drawableSelect = getDrawableSelect()
                iv_collection_trademark.setCompoundDrawables(null, drawableSelect, null, null)
            }
            "TYPE_LEASE" -> {
                val drawableSelect = getDrawableSelect()
                iv_collection_lease.setCompoundDrawables(null, drawableSelect, null, null)
            }
            "TYPE_PATENT" -> {
                val drawableSelect = getDrawableSelect()
                iv_collection_patent.setCompoundDrawables(null, drawableSelect, null, null)
            }
            "TYPE_LICENSE" -> {
                val drawableSelect = getDrawableSelect()
                iv_collection.setCompoundDrawables(null, drawableSelect, null, null)
            }
            else -> {
            }
        }
    }

    /**
     * Bounds default to zero size, so they are set to the drawable's minimum size to make it
     * visible through setCompoundDrawables.
     */
    private fun getDrawableUnSelect(): Drawable {
        return resources.getDrawable(R.mipmap.ic_collection_black).apply {
            setBounds(0,0,minimumWidth, minimumHeight)
        }
    }
    private fun getDrawableSelect(): Drawable {
        return resources.getDrawable(R.mipmap.ic_collection_select).apply {
            setBounds(0,0,minimumWidth, minimumHeight)
        }
    }
    fun doShare(){
        checkLogin(this) {
            // ShareRequest is built with this activity and invoked as a function only after login.
            ShareRequest(this)()
        }
    }
    /**
     * The share code is also embedded in the question text; unknown kinds fall back to the license
     * code 3.
     */
    fun getShareType():String{
        return when (type) {
            "TYPE_TRADEMARK" -> {
                "4"
            }
            "TYPE_LEASE" -> {
                "6"
            }
            "TYPE_PATENT" -> {
                "5"
            }
            "TYPE_LICENSE" -> {
                "3"
            }
            else -> {
                "3"
            }
        }
    }

    /**
     * Chooses the request from the current flag; the flag itself changes only when the server
     * reports success.
     */
    fun doCollection(){
        if (isCollection){
            cancelCollection()
        }else{
            collection()
        }
    }

    private fun cancelCollection(){
        productViewModel.cancelCollectionProduct(getCollectionType(), productId).observe(this, {
            // On failure nothing changes; on success the setter repaints the icon and
            // ReloadMineDataEvent tells subscribers to reload.
            if (it.code.isRequestSuccess()){
                isCollection = false
                normalToast("取消收藏成功")
                EventBus.getDefault().post(ReloadMineDataEvent())
            }
        })
    }

    private fun collection(){
        productViewModel.collectionProduct(getCollectionType(), productId).observe(this, {
            // Same success-only update as cancelCollection, with the flag set to true.
            if (it.code.isRequestSuccess()){
                isCollection = true
                normalToast("收藏成功")
                EventBus.getDefault().post(ReloadMineDataEvent())
            }
        })
    }

    /**
     * Collection key sent to the server for each kind; unknown kinds send an empty key.
     */
    private fun getCollectionType():String{
        return when (type) {
            "TYPE_TRADEMARK" -> {
                "brand"
            }
            "TYPE_LEASE" -> {
                "lease"
            }
            "TYPE_PATENT" -> {
                "copyright"
            }
            "TYPE_LICENSE" -> {
                "license"
            }
            else -> {
                ""
            }
        }
    }
    /**
     * Dials the virtual number telX only when the lookup succeeds; failures are silent here.
     */
    fun callBrokerTelPhone(brokerId: String) {
        productViewModel.getBrokerVirtualPhone(brokerId).observe(this, {
            if (it.code.isRequestSuccess()) {
                callPhone(it.data.telX)
            }
        })
    }

    override fun getViewModel(): BaseViewModel {
        return productViewModel
    }

    /**
     * The client is destroyed and dropped after the base teardown, so a pending fix no longer
     * updates this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        locationClient = null
    }

    /**
     * Joins the user ids held by the broker adapter into one string. [7, 9] prints as '[7, 9]' and
     * becomes '7,9' once brackets and spaces are stripped, and an empty list sends ''. Any
     * exception, such as the adapter cast failing, is printed and no push is sent.
     */
    fun pushMessageToBrokers(){
        try {
            val data = (rv_broker.adapter as ProductBrokerAdapter).data
            productViewModel.pushMessageToBrokers(productId,
                getGoodsType(),
                data.map {
                    it.user_id
                }.toString().replace("[","").replace("]","").replace(" ",""))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    // Changing the type loads the matching product details and shows its content section
    var type: String by Delegates.observable("") { _: KProperty<*>, _: String, newValue: String ->
        when (newValue) {
            "TYPE_TRADEMARK" -> {
                // Each branch starts its detail request, then shows one of the four content
                // sections and hides the other three.
                requestTrademark()
                cl_content_license.visibility = View.GONE
                cl_content_trademark.visibility = View.VISIBLE
                cl_content_patent.visibility = View.GONE
                cl_content_lease.visibility = View.GONE
            }
            "TYPE_LEASE" -> {
                requestLease()
                cl_content_license.visibility = View.GONE
                cl_content_trademark.visibility = View.GONE
                cl_content_patent.visibility = View.GONE
                cl_content_lease.visibility = View.VISIBLE
            }
            "TYPE_PATENT" -> {
                requestPatent()
                cl_content_license.visibility = View.GONE
                cl_content_trademark.visibility = View.GONE
                cl_content_patent.visibility = View.VISIBLE
                cl_content_lease.visibility = View.GONE
            }
            "TYPE_LICENSE" -> {
                requestLicense()
                cl_content_license.visibility = View.VISIBLE
                cl_content_trademark.visibility = View.GONE
                cl_content_patent.visibility = View.GONE
                cl_content_lease.visibility = View.GONE
            }
        }
    }
        /**
         * Only this class can assign type, so the request and section switch are started from
         * initView.
         */
        private set

    fun askBrokerQuestion(content: String, tags: String) {
        // The newcomer coupon check runs only after the question is accepted.
        productViewModel.askBrokerQuestion(content, tags).observe(this, {
            if (it.code.isRequestSuccess()) {
                showCouponDialog()
            }
        })

    }


    private fun showCouponDialog(){
        // Requests newcomer coupons with the fixed argument '3' and shows the dialog only when the
        // returned list is not empty.
        productViewModel.getNewComerCoupon("3").observe(this, {
            if (it.code.isRequestSuccess()){
                if (it.data.data.isNotEmpty()){
                    NewcomerDialog(it.data).show(supportFragmentManager, "NEW_COMER")
                }
            }
        })
    }
}

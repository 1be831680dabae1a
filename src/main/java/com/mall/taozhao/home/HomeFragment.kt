/*
 * Drives the home screen: initView wires the clicks, and initData loads the top banner, ad
 * positions, version check, headlines, menu images, topics and the user's own license, next to a
 * paged recommend list. The list is reloaded through two observable properties: setting typeSelect
 * resets page to 1, and every assignment to page calls getRecommendLicense, where page 1 replaces
 * the adapter data and higher pages append. Location runs on first visibility only; it either
 * reuses the stored city or locates with AMap and looks the city up, then reloads the list.
 * EventBus events for login, logout and address selection reset the panel or reload parts of the
 * screen, with registration paired between initView and onDestroyView.
 */
package com.mall.taozhao.home

import android.content.Intent
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.assent.Permission
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.NewcomerDialog
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.event.LogoutEvent
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.ext.btnClick
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.gpsIsOPen
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.home.activity.FindLicenseActivity
import com.mall.taozhao.home.activity.HeadlinesActivity
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.home.activity.SelectAddressActivity
import com.mall.taozhao.home.viewmodel.HomeViewModel
import com.mall.taozhao.service.SealNotificationReceiver
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.LicenseUtil
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.PackageUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.VersionUtils
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.push.RongPushClient
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates

/**
 * Values for index: which license panel the lower card shows, and which screen
 * findOrReleaseLicense opens.
 */
const val INDEX_FIND_LICENSE = 0
const val INDEX_MY_LICENSE = 1

class HomeFragment : BaseVMFragment() {

    private val homeViewModel by viewModel<HomeViewModel>()
    /**
     * Set after the first onSupportVisible, so location starts only once per fragment instance.
     */
    private var isLoaded = false
    /**
     * Holds the most recent AMap client; each locate call creates a new one, and onDestroy
     * releases whichever one is held at that time.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Last resolved city, read and written through the Preference delegate under its key; an empty
     * code or name makes startLocation do a full locate plus city lookup.
     */
    private var cityCode: String by Preference("PRE_LOCAL_CODE", "")
    private var cityName: String by Preference("PRE_LOCAL_CITY", "")
    /**
     * Coordinates are kept as strings, written on each successful fix.
     */
    private var latitude by Preference("PRE_LAT", "")
    private var longitude by Preference("PRE_LNG", "")
    /**
     * Lazy, so the first read must happen while the fragment is attached, because requireContext
     * throws otherwise.
     */
    val themeColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.colorPrimary)
    }
    /**
     * Cleared once the newcomer coupon request succeeds, so the dialog is requested once per
     * login; a LoginSuccessEvent sets it again.
     */
    private var isNeedCoupon = true
    /**
     * Scroll offset of the banner's bottom, read by TopBannerPageListener; while it is 0 that
     * listener skips its scroll check.
     */
    var bottomTopBanner: Int = 0
    /**
     * Type codes sent to the recommend request; they do not follow the menu order, since patent is
     * 2 and trademark is 3.
     */
    private val typeLicense = "1"
    private val typeTrademark = "3"
    private val typePatent = "2"
    private val typeLease = "4"
    /**
     * Colour the top bar currently shows, written by TopBannerObserver and TopBannerPageListener
     * as the banner colours change.
     */
    var currentTopBarColor: Int = Color.TRANSPARENT
    /**
     * Image addresses for the find and my panels, filled from the getTImages response.
     */
    var findImage: String? = ""
    /**
     * Set by getMyLicense according to whether the user has any license.
     */
    var hasLicense = false
    var myImage = ""

    // Changing the product type restarts the recommend list from the first page
    var typeSelect: String by Delegates.observable(
        typeLicense
    ) { _, _, _ ->
        page = 1
    }

    // Switches the banner between the "find" and "my" license images
    var index by HomeFragmentTabObservable(INDEX_FIND_LICENSE, this)
    /**
     * Id of the first license returned by getMyLicense, as text.
     */
    var myLicenseId = ""

    // Loads the requested page; page 1 replaces the list
    var page by Delegates.observable(
        1
    ) { _, _, newValue ->
        getRecommendLicense(typeSelect, newValue.toString(), newValue == 1)
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Registers with EventBus (undone in onDestroyView), consumes the one-shot HMS update flag,
     * wires every click, then creates the list adapter and schedules the top menu measurement.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        // The flag is cleared before the call, so the update prompt runs once even if the view is
        // created again.
        if (SealNotificationReceiver.needUpdate) {
            SealNotificationReceiver.needUpdate = false
            RongPushClient.resolveHMSCoreUpdate(requireActivity())
        }

        // Lets status_view stand in for the status bar area, so the banner colours painted on it
        // show behind the status bar.
        ImmersionBar.with(this).statusBarView(status_view).init()
        tv_search.clickWithTrigger {
            startActivity(Intent(context, SearchActivity::class.java))
        }
        tv_license_menu_1.clickWithTrigger {
            selectLicense()
        }
        tv_license_menu_2.clickWithTrigger {
            selectTrademark()
        }
        tv_license_menu_3.clickWithTrigger {
            selectPatent()
        }
        tv_license_menu_4.clickWithTrigger {
            selectLease()
        }
        // Tags are filled from the getIndexImg response; until it arrives the tag is null and the
        // tap does nothing, and afterwards it is read back as the Int passed to btnClick.
        iv_menu_license.clickWithTrigger {
            if (iv_menu_license.tag != null) {
                btnClick(iv_menu_license.tag as Int)
            }
        }
        iv_menu_transfer.clickWithTrigger {
            if (iv_menu_transfer.tag != null) {
                btnClick(iv_menu_transfer.tag as Int)
            }
        }
        iv_menu_address.clickWithTrigger {
            if (iv_menu_address.tag != null) {
                btnClick(iv_menu_address.tag as Int)
            }
        }
        // Same tag rule as the menu images: entries 3 to 7 of getIndexImg fill these five nav
        // items.
        iv_nav_1.clickWithTrigger {
            if (iv_nav_1.tag != null) {
                btnClick(iv_nav_1.tag as Int)
            }
        }
        iv_nav_2.clickWithTrigger {
            if (iv_nav_2.tag != null) {
                btnClick(iv_nav_2.tag as Int)
            }
        }
        iv_nav_3.clickWithTrigger {
            if (iv_nav_3.tag != null) {
                btnClick(iv_nav_3.tag as Int)
            }
        }
        iv_nav_4.clickWithTrigger {
            if (iv_nav_4.tag != null) {
                btnClick(iv_nav_4.tag as Int)
            }
        }
        iv_nav_5.clickWithTrigger {
            if (iv_nav_5.tag != null) {
                btnClick(iv_nav_5.tag as Int)
            }
        }
        tv_address.clickWithTrigger {
            startActivity(Intent(context, SelectAddressActivity::class.java))
        }
        tv_view_news.clickWithTrigger {
            startActivity(Intent(context, HeadlinesActivity::class.java))
        }
        // Tags hold headline ids set in initData; a missing or empty id ignores the tap.
        iv_article_1.clickWithTrigger {
            if (it.tag != null && it.tag.toString().isNotEmpty()) {
                ActivityUtils.startHeadlinesActivity(requireContext(), it.tag.toString(), "")
            }
        }
        rl_article_2.clickWithTrigger {
            if (it.tag != null && it.tag.toString().isNotEmpty()) {
                ActivityUtils.startHeadlinesActivity(requireContext(), it.tag.toString(), "")
            }
        }
        rl_article_3.clickWithTrigger {
            if (it.tag != null && it.tag.toString().isNotEmpty()) {
                ActivityUtils.startHeadlinesActivity(requireContext(), it.tag.toString(), "")
            }
        }
        tv_find_license.clickWithTrigger {
            index = INDEX_FIND_LICENSE
        }
        tv_my_license.clickWithTrigger {
            index = INDEX_MY_LICENSE
        }
        tv_view_license.clickWithTrigger {
            checkLogin(OpenMySellerAction)
        }
        tv_add.clickWithTrigger {
            findOrReleaseLicense()
        }
        cl_find_license.clickWithTrigger {
            findOrReleaseLicense()
        }
        // Pull to refresh reruns every initData section and resets the tab to license, which
        // through typeSelect and page reloads the recommend list from page 1; the spinner stops in
        // the list, headline or error callbacks.
        sf_layout.setOnRefreshListener {
            initData()
            selectLicense()
        }
        // Only the "find" image is shown on arrival. The "my" image is kept for when index
        // switches to INDEX_MY_LICENSE.
        homeViewModel.getTImages().observe(this) {
            if (it.code.isRequestSuccess()) {
                findImage = it.data.bwimgs
                myImage = it.data.wdimgs
                ImageLoader.loadImage(requireContext(), findImage ?: "", iv_find_license)
            }
        }
        // The adapter must exist before any page assignment, because getRecommendLicense casts
        // rv_license.adapter to CommonAdapter.
        setUpLicense()
        executeTopBarMenu()
    }

    private fun executeTopBarMenu() {
        // Measure once laid out
        cl_recommend_parent.post(HomeFragmentTopBarMenuRunnable(this))
    }

    /**
     * Moves cl_recommend out of the scroll content into ll_top_menu_1 and makes that container
     * opaque, pinning the type menu at the top. The parent check makes a repeated call a no-op;
     * adding a view that still has a parent would throw IllegalStateException.
     */
    fun addTopMenu() {
        if (cl_recommend.parent != ll_top_menu_1) {
            cl_recommend_parent.removeView(cl_recommend)
            ll_top_menu_1.background.alpha = 255
            ll_top_menu_1.addView(cl_recommend)
        }
    }

    /**
     * Reverse of addTopMenu: puts cl_recommend back in the scroll content and makes the container
     * transparent, again only when it is not already there.
     */
    fun removeTopMenu() {
        if (cl_recommend.parent != cl_recommend_parent) {
            ll_top_menu_1.removeView(cl_recommend)
            ll_top_menu_1.background.alpha = 0
            cl_recommend_parent.addView(cl_recommend)
        }
    }

    /**
     * Both branches wait for checkLogin; an index value other than the two constants opens
     * nothing.
     */
    private fun findOrReleaseLicense() {
        checkLogin {
            // INDEX_FIND_LICENSE opens the find screen and INDEX_MY_LICENSE opens the release
            // screen. Both require login first.
            when (index) {
                INDEX_FIND_LICENSE -> startActivity(Intent(requireContext(), FindLicenseActivity::class.java))
                INDEX_MY_LICENSE -> startActivity(Intent(requireContext(), ReleaseLicenseActivity::class.java))
            }
        }
    }

    /**
     * Each select method resets all four menu colours, highlights one, then sets typeSelect; that
     * last assignment triggers the page-1 reload even when the type is unchanged.
     */
    private fun selectLease() {
        unSelectMenu()
        selectMenu(typeLease.toInt())
        typeSelect = typeLease
    }

    private fun selectPatent() {
        unSelectMenu()
        selectMenu(typePatent.toInt())
        typeSelect = typePatent
    }

    private fun selectTrademark() {
        unSelectMenu()
        selectMenu(typeTrademark.toInt())
        typeSelect = typeTrademark
    }

    private fun selectLicense() {
        unSelectMenu()
        selectMenu(typeLicense.toInt())
        typeSelect = typeLicense
    }

    /**
     * menu is a type code, not a view number: 2 (patent) highlights tv_license_menu_3 and 3
     * (trademark) highlights tv_license_menu_2, matching the click handlers in initView. Any other
     * value leaves every menu in the normal colour.
     */
    private fun selectMenu(menu: Int) {
        when (menu) {
            1 -> {
                tv_license_menu_1.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorPrimary
                    )
                )
            }
            2 -> {
                tv_license_menu_3.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorPrimary
                    )
                )
            }
            3 -> {
                tv_license_menu_2.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorPrimary
                    )
                )
            }
            4 -> {
                tv_license_menu_4.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorPrimary
                    )
                )
            }
        }
    }

    /**
     * Runs each time the fragment becomes visible: the coupon check repeats while isNeedCoupon
     * holds, but location starts only on the first call.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isNeedCoupon) {
            loadNewComerCoupon()
        }
        isLoaded.no { startLocation() }
        // Set after location is requested, so later visibility changes do not ask for permissions
        // again.
        isLoaded = true
    }

    /**
     * Logged-out users send no request, and isNeedCoupon stays true, so the check repeats on the
     * next visibility.
     */
    private fun loadNewComerCoupon() {
        if (LoginUtils.isLogin()) {
            showCouponDialog()
        }
    }

    private fun showCouponDialog() {
        homeViewModel.getNewComerCoupon("2").observe(this) {
            if (it.code.isRequestSuccess()) {
                isNeedCoupon = false
                // An empty coupon list still counts as done: the flag is already cleared, so there
                // is no dialog and no retry.
                if (it.data.data.isEmpty()) return@observe
                NewcomerDialog(it.data)
                    .show(
                        requireActivity().supportFragmentManager,
                        "NEW_COMER"
                    )
            }
        }
    }

    /**
     * Asks for storage and both location permissions; if they are denied, the only response is the
     * toast from LocationPermissionDeniedHandler.
     */
    private fun startLocation() {
        runWithPermission(
            *arrayOf(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION
            ),
            granted = {
                if (cityCode.isNotEmpty() && cityName.isNotEmpty()) {
                    // With a stored city, the name is shown at once, the list reloads for it, and
                    // only the coordinates are refreshed; without one, a full locate also looks up
                    // the city.
                    tv_address.text = cityName
                    // Reassigning typeLicense resets page to 1 and reloads the list, even if
                    // license was already selected.
                    typeSelect = typeLicense
                    startLocation(false)
                } else {
                    startLocation(true)
                }
            },
            denied = LocationPermissionDeniedHandler
        )
    }

    /**
     * isInit chooses a full locate with city lookup (true) or a coordinates-only refresh (false);
     * with GPS off, nothing is located and a toast is shown instead.
     */
    private fun startLocation(isInit: Boolean) {
        if (gpsIsOPen()) {
            if (isInit) {
                startLocationWithAMap()
            } else {
                refreshLocation()
            }
        } else {
            normalToast("请到系统设置中打开GPS开关")
        }
    }

    /**
     * Location stops after the first successful fix, so the city lookup runs once per call; failed
     * fixes are ignored and the client keeps trying.
     */
    private fun startLocationWithAMap() {
        locationClient = AMapLocationClient(context)
        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                if (location.errorCode != AMapLocation.LOCATION_SUCCESS) return
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
                // Arguments go longitude first, then latitude, matching getCityCodeWithLocation.
                getCityCodeWithLocation(location.longitude.toString(), location.latitude.toString())
                locationClient?.stopLocation()
            }
        })
        locationClient?.startLocation()
    }

    /**
     * Same one-shot fix as startLocationWithAMap, but it only stores coordinates; the stored city
     * and the list stay as they are.
     */
    private fun refreshLocation() {
        locationClient = AMapLocationClient(context)
        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                if (location.errorCode != AMapLocation.LOCATION_SUCCESS) return
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
                locationClient?.stopLocation()
            }
        })
        locationClient?.startLocation()
    }

    /**
     * Stores the returned city code and name, shows the name, and reloads the list through the
     * typeSelect and page chain.
     */
    private fun getCityCodeWithLocation(longitude: String, latitude: String) {
        homeViewModel.getCityCode(longitude, latitude, "2").observe(this) {
            this.cityCode = it.data.code
            this.cityName = it.data.name
            tv_address.text = cityName
            typeSelect = typeLicense
        }
    }

    /**
     * Loads one page of recommendations. The adapter gets the type first so items bind for it;
     * page 1 replaces the data and later pages append. With has_more false, load-more is ended, so
     * no further page++ fires; otherwise the module is re-armed. Example: reaching the list end
     * calls page++, so page 2 arrives with isRefresh false and is appended.
     */
    fun getRecommendLicense(type: String, page: String, isRefresh: Boolean) {
        homeViewModel.getRecommend(type, page).observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                val adapter = (rv_license.adapter as CommonAdapter)
                adapter.setType(type)
                if (isRefresh) {
                    adapter.setNewInstance(it.data.data.toMutableList())
                } else {
                    adapter.addData(it.data.data)
                }
                it.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                }.otherwise {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
            // Runs on success or failure, so the pull-to-refresh spinner always stops here.
            sf_layout.isRefreshing = false
        })
    }

    /**
     * Called by the base class and again on pull to refresh; each call observes every section's
     * request anew and ends by loading the user's own license.
     */
    override fun initData() {
        // The banner response goes to TopBannerObserver, which sets colours, adapter and
        // listeners; the ad-position response has its own observer.
        homeViewModel.getHomeIndex().observe(this, TopBannerObserver(this))
        homeViewModel.getAdsPosition().observe(this, HomeFragmentInitDataObserver(this))
        homeViewModel.checkVersion().observe(this) {
            // Versions compare as integers with the dots removed: "1.2.3" becomes 123, and the
            // download starts only if that exceeds the local number. A missing local version name
            // becomes Int.MAX_VALUE, so nothing is downloaded.
            val serverVersion = it.versionCode.replace(".", "").toInt()
            val localVersion =
                PackageUtils.getVersionName(requireContext())?.replace(".", "")?.toInt() ?: Int.MAX_VALUE
            if (serverVersion > localVersion) {
                VersionUtils.downloadApk(requireContext(), it.path, it.versionCode)
            }
        }
        homeViewModel.getHeadlines().observe(this) {
            if (it.code.isRequestSuccess()) {
                // Only the first three headlines are used; the tag set on each view is the id that
                // the article clicks open.
                it.data.forEachIndexed { i, headlines ->
                    when (i) {
                        0 -> {
                            iv_article_1.tag = headlines.id
                            ImageLoader.loadImage(requireContext(), headlines.image, iv_article_1)
                        }
                        1 -> {
                            rl_article_2.tag = headlines.id
                            ImageLoader.loadImage(requireContext(), headlines.image, iv_article_2)
                        }
                        2 -> {
                            rl_article_3.tag = headlines.id
                            ImageLoader.loadImage(requireContext(), headlines.image, iv_article_3)
                        }
                    }
                }
            }
            // The spinner also stops here after headlines load, whether or not the request
            // succeeded.
            sf_layout.isRefreshing = false
        }
        homeViewModel.getIndexImg().observe(this) {
            if (it.code.isRequestSuccess()) {
                // Entries 0 to 2 fill the three menu images and entries 3 to 7 fill the five nav
                // items with names; caid goes into each tag for btnClick. Extra entries are
                // ignored, and missing ones leave those views as they were.
                it.data.forEachIndexed { i, image ->
                    when (i) {
                        0 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_menu_license)
                            iv_menu_license.tag = image.caid
                        }
                        1 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_menu_transfer)
                            iv_menu_transfer.tag = image.caid
                        }
                        2 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_menu_address)
                            iv_menu_address.tag = image.caid
                        }
                        3 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_nav_1)
                            tv_nav_1.text = image.name
                            iv_nav_1.tag = image.caid
                        }
                        4 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_nav_2)
                            tv_nav_2.text = image.name
                            iv_nav_2.tag = image.caid
                        }
                        5 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_nav_3)
                            tv_nav_3.text = image.name
                            iv_nav_3.tag = image.caid
                        }
                        6 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_nav_4)
                            tv_nav_4.text = image.name
                            iv_nav_4.tag = image.caid
                        }
                        7 -> {
                            ImageLoader.loadImage(requireContext(), image.image, iv_nav_5)
                            tv_nav_5.text = image.name
                            iv_nav_5.tag = image.caid
                        }
                    }
                }
            }
        }
        homeViewModel.getTopic().observe(this) {
            if (it.code.isRequestSuccess()) {
                // Only the first two topics are shown, and each image gets a click handler built
                // for its own topic.
                it.data.forEachIndexed { i, topic ->
                    when (i) {
                        0 -> {
                            ImageLoader.loadImage(requireContext(), topic.picture, iv_suggest_1)
                            iv_suggest_1.clickWithTrigger(HomeFragmentTopicClickLambda(topic))
                        }
                        1 -> {
                            ImageLoader.loadImage(requireContext(), topic.picture, iv_suggest_2)
                            iv_suggest_2.clickWithTrigger(HomeFragmentTopicClickLambda(topic))
                        }
                    }
                }
            }
        }

        getMyLicense()
    }

    /**
     * Does nothing while logged out, leaving hasLicense as it was. Otherwise the first returned
     * license fills the my-license card and sets myLicenseId and hasLicense; an empty list only
     * clears hasLicense.
     */
    private fun getMyLicense() {
        if (LoginUtils.isLogin()) {
            homeViewModel.getMyLicense().observe(this) {
                if (it.data.data.isNotEmpty()) {
                    val baseLicense = it.data.data.first()
                    // A license with no pictures loads an empty path.
                    val image = baseLicense.pictures.firstOrNull() ?: ""
                    ImageLoader.loadImage(requireContext(), image, iv_license)
                    tv_license_name.text = baseLicense.company_name
                    tv_license_address.text = baseLicense.address
                    tv_price.text = baseLicense.price
                    tv_license_status.text = LicenseUtil.getLicenseStatus(baseLicense.status)
                    tv_license_status.setTextColor(
                        LicenseUtil.getLicenseStatusColor(
                            requireContext(),
                            baseLicense.status
                        )
                    )
                    myLicenseId = baseLicense.id.toString()
                    hasLicense = true
                } else {
                    hasLicense = false
                }
            }
        }
    }

    /**
     * Puts all four type menus back to the normal colour before one is highlighted.
     */
    private fun unSelectMenu() {
        tv_license_menu_1.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_home_menu_normal
            )
        )
        tv_license_menu_2.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_home_menu_normal
            )
        )
        tv_license_menu_3.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_home_menu_normal
            )
        )
        tv_license_menu_4.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_home_menu_normal
            )
        )
    }

    /**
     * Creates the single CommonAdapter that getRecommendLicense and LicenseItemClickListener both
     * read.
     */
    private fun setUpLicense() {
        val adapter = CommonAdapter(mutableListOf(), true)
        rv_license.layoutManager = LinearLayoutManager(context)
        rv_license.isNestedScrollingEnabled = false
        rv_license.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data_2)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Load-more fires automatically near the list end, but not when the first page does not
        // fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Incrementing page is the whole load-more action: the page observer fetches the next page
        // and appends it.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
        }
        // The listener reads the tapped item from this adapter and the product type from
        // getProductType at tap time.
        adapter.setOnItemClickListener(LicenseItemClickListener(adapter, this))
    }

    /**
     * Stops the pull-to-refresh spinner when the base class reports a request error.
     */
    override fun handleError() {
        super.handleError()
        sf_layout.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent?) {
        refreshWithLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginSuccessEvent?) {
        refreshWithLogin()
    }

    private fun refreshWithLogout() {
        index = INDEX_FIND_LICENSE
    }

    /**
     * Re-arms the coupon check for the next visibility, shows the find panel and loads the newly
     * logged-in user's license.
     */
    private fun refreshWithLogin() {
        isNeedCoupon = true
        index = INDEX_FIND_LICENSE
        getMyLicense()
    }

    /**
     * Shows the stored cityName and reloads page 1; assigning page fires the reload even when page
     * is already 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        tv_address.text = cityName
        page = 1
    }

    /**
     * Turns typeSelect into the product type string that LicenseItemClickListener passes on; an
     * unknown code falls back to TYPE_LICENSE.
     */
    fun getProductType(): String {
        return when (typeSelect) {
            typeLicense -> "TYPE_LICENSE"
            typeTrademark -> "TYPE_TRADEMARK"
            typePatent -> "TYPE_PATENT"
            typeLease -> "TYPE_LEASE"
            else -> "TYPE_LICENSE"
        }
    }

    override fun getViewModel(): BaseViewModel = homeViewModel

    /**
     * Unregisters to match the registration in initView, so a recreated view can register again;
     * EventBus throws if the same subscriber registers twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Releases the AMap client when the fragment itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        locationClient = null
    }
}

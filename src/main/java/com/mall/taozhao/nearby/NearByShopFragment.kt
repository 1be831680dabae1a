/*
 * Shows shops near the user's position, filtered by keyword, district and sort order, with taps
 * that open store details, the map or the phone dialer. All query state except the keyword (lat,
 * lng, type, districtId, cityCode, cityName) lives in NearByShopViewModel, so each trigger writes
 * into it and then calls loadNearByShops. The first load waits for location permission and an
 * enabled GPS; one successful AMap fix supplies the coordinates and starts the first search. The
 * search box, pull-to-refresh, the area and sort popups, and a SelectAddressEvent each reload the
 * list. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.mall.taozhao.nearby

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.assent.Permission
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.NearByAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.NearbyShopDiff
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.gpsIsOPen
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.home.viewmodel.NearByShopViewModel
import com.mall.taozhao.popup.AreaPopupWindow
import com.mall.taozhao.popup.CommonSortPopupWindow
import com.mall.taozhao.repos.api.NearByShop
import com.mall.taozhao.repos.bean.CommonSort
import com.mall.taozhao.repos.bean.StoreInfo2
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.EditTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class NearByShopFragment : BaseVMFragment() {

    /**
     * A new client is created on each startLocationWithAMap call and released in onDestroy.
     */
    private var locationClient: AMapLocationClient? = null
    private var shopAdapter: NearByAdapter? = null
    private val nearByShopViewModel by viewModel<NearByShopViewModel>()
    private var mSortPopup: CommonSortPopupWindow? = null
    private var mAreaPopup: AreaPopupWindow? = null
    /**
     * Null until the first IME search, and changed only by that action, so refresh and filter
     * changes reuse the last searched text.
     */
    private var keyword: String? = null
    /**
     * Keeps the LiveData from the latest getNearByShops call so its observers can be removed
     * before the next request starts.
     */
    private var nearByShopsLiveData: LiveData<*>? = null

    companion object {
        fun newInstance() = NearByShopFragment()
    }

    override fun getViewModel(): BaseViewModel = nearByShopViewModel

    override fun getLayoutId(): Int = R.layout.fragment_near_by_shop

    override fun initData() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).statusBarView(requireView().findViewById<View>(R.id.status_view)).init()
        // Both popups are built by setupPopup at the end of initView, so these null-safe calls do
        // nothing only if a click comes before that.
        requireView().findViewById<LinearLayout>(R.id.ll_menu_1).clickWithTrigger {
            mAreaPopup?.showPopupWindow(requireView().findViewById<View>(R.id.line2))
        }
        requireView().findViewById<LinearLayout>(R.id.ll_menu_2).clickWithTrigger {
            mSortPopup?.showPopupWindow(requireView().findViewById<View>(R.id.line2))
        }
        requireView().findViewById<TextView>(R.id.tv_address).clickWithTrigger {
            ActivityUtils.startSelectAddressActivity(requireContext())
        }
        // Other IME actions are ignored, so typing alone never triggers a search.
        requireView().findViewById<EditTextView>(R.id.et_search).setOnEditorActionListener { actionId ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = requireView().findViewById<EditTextView>(R.id.et_search).text.trim().toString()
                loadNearByShops()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            loadNearByShops()
        }
        requireView().findViewById<ImageView>(R.id.iv_service).clickWithTrigger {
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
            }
        }
        setupPopup()
        setupNearbyShop()
    }

    private fun setupPopup(){
        mAreaPopup = AreaPopupWindow(requireContext())
        mAreaPopup?.setAlignBackground(true)
        mAreaPopup?.setOnItemSelect(object : AreaPopupWindow.OnItemSelect {
            override fun onItemSelect(submenu: Submenu) {
                selectArea(submenu)
            }

        })
        mSortPopup = CommonSortPopupWindow(requireContext())
        mSortPopup?.setAlignBackground(true)
        mSortPopup?.setOnItemSelect(object : CommonSortPopupWindow.OnItemSelect {
            override fun onItemSelect(commonSort: CommonSort) {
                selectSort(commonSort)
            }

        })
    }


    private fun setupNearbyShop(){
        // The list starts empty and is filled only by the observer in loadNearByShops.
        shopAdapter = NearByAdapter(ArrayList(),false)
        requireView().findViewById<RecyclerView>(R.id.rv_nearby).apply {
            layoutManager = LinearLayoutManager(this@NearByShopFragment.context)
            adapter = shopAdapter
            setHasFixedSize(true)
        }
        // Only views registered here reach the child-click listener below; other children fall
        // through to the item click.
        shopAdapter?.addChildClickViewIds(R.id.iv_navigator,R.id.iv_shop_phone)
        shopAdapter?.setEmptyView(R.layout.layout_no_data)
        shopAdapter?.setDiffCallback(NearbyShopDiff())
        // The detail route gets the shop id converted to a string, plus the distance text.
        shopAdapter?.setOnItemClickListener { adapter, _, position ->
            val shop = adapter.data[position] as NearByShop
            checkLogin {
                ARouter.getInstance().build("/home/storeDetailActivity")
                    .withString("BUNDLE_ID",shop.id.toString())
                    .withString("BUNDLE_DISTANCE",shop.distance)
                    .navigation()
            }
        }
        shopAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as NearByShop
            when(view.id){
                R.id.iv_navigator -> {
                    ActivityUtils.startMapActivity(requireContext(),
                        StoreInfo2(data.id,data.name,data.lat,data.lng,data.address,data.distance))
                }
                R.id.iv_shop_phone -> {
                    callPhone(data.telphone)
                }
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // isLoaded is set only inside the granted branch, so a denial leaves it false and the
        // permission prompt runs again on the next visible call. After a grant the flow never
        // repeats, even if GPS was off.
        if (!nearByShopViewModel.isLoaded){
            // Shows the city name stored in the view model before any fix arrives.
            requireView().findViewById<TextView>(R.id.tv_address).text = nearByShopViewModel.cityName
            runWithPermission(
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION,
                granted = {
                    nearByShopViewModel.isLoaded = true
                    loadSearchArr()
                    if (gpsIsOPen()){
                        startLocationWithAMap()
                    }else{
                        normalToast("请到系统设置中打开GPS开关")
                    }
                }){
                normalToast("请打开定位权限获取准确位置")
            }
        }
    }

    private fun callPhone(phoneNum: String){
        // ACTION_CALL dials right away instead of opening the dialer, which is why CALL_PHONE must
        // be granted first.
        runWithPermission(Permission.CALL_PHONE,
            granted = {
                val intent = Intent(Intent.ACTION_CALL)
                val data: Uri = Uri.parse("tel:$phoneNum")
                intent.data = data
                startActivity(intent)
            }){
            normalToast("请授予电话权限")
        }
    }

    private fun startLocationWithAMap() {
        locationClient = AMapLocationClient(context)
        locationClient?.setLocationListener {
            // Failed fixes are skipped and the client keeps running until one succeeds.
            if (it.errorCode != AMapLocation.LOCATION_SUCCESS) return@setLocationListener
            nearByShopViewModel.lat = it.latitude.toString()
            nearByShopViewModel.lng = it.longitude.toString()
            loadNearByShops()
            // Stopping after the first good fix means later position updates cannot trigger
            // repeated reloads.
            locationClient?.stopLocation()
        }
        locationClient?.startLocation()
    }

    private fun loadNearByShops(){
        // Each call drops the observer on the previously returned LiveData before observing the
        // freshly returned one, so only the latest search, sort or refresh delivers results.
        nearByShopsLiveData?.removeObservers(this)
        val liveData = nearByShopViewModel.getNearByShops(keyword)
        nearByShopsLiveData = liveData
        liveData.observe(this, Observer {
            // Each emission replaces the whole adapter list with the response data and stops the
            // pull-to-refresh spinner.
            requireView().findViewById<RecyclerView>(R.id.rv_nearby).apply {
                (adapter as NearByAdapter).setList(it.data)
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
        })
    }

    private fun loadSearchArr(){
        nearByShopViewModel.getSearchArr().observe(this, Observer {
            if (isRequestSuccess(it.code)) {
                // Only entries whose cate is "region" feed the area popup. For example, if the
                // data holds a sort entry and a region entry, only the region entry's submenu is
                // used.
                val list = it.data.filter { item ->
                    item.cate == "region"
                }
                // With no region entry, the popup keeps whatever data it had.
                if (list.isNotEmpty()) {
                    mAreaPopup?.setNewData(list.first().submenu,nearByShopViewModel.cityCode)
                }
            }
        })
    }

    private fun selectSort(commonSort: CommonSort){
        nearByShopViewModel.type = (commonSort.type)
        // The no-argument Handler posts to the current main looper, so the reload runs 200 ms
        // later, after the popup is dismissed and the label is updated.
        Handler().postDelayed({
            loadNearByShops()
        },200)
        mSortPopup?.dismiss()
        // The menu label shows the chosen sort's text in the primary color as a sign that a filter
        // is active.
        requireView().findViewById<TextView>(R.id.tv_menu_2).text = commonSort.data
        requireView().findViewById<TextView>(R.id.tv_menu_2)
            .setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
    }

    private fun selectArea(submenu: Submenu){
        // The area code becomes the district filter for every later load, including refreshes and
        // searches.
        nearByShopViewModel.districtId = (submenu.code)
        Handler().postDelayed({
            loadNearByShops()
        },200)
        mAreaPopup?.dismiss()
        requireView().findViewById<TextView>(R.id.tv_menu_1).text = submenu.name
        requireView().findViewById<TextView>(R.id.tv_menu_1)
            .setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        requireView().findViewById<TextView>(R.id.tv_address).text = nearByShopViewModel.cityName
        // Resetting the district to the new city's code widens the filter back to the whole city,
        // and reloading the area list refills the popup for that city.
        nearByShopViewModel.districtId = (nearByShopViewModel.cityCode)
        loadSearchArr()
        loadNearByShops()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the client created by startLocationWithAMap and clears the reference.
        locationClient?.onDestroy()
        locationClient = null
    }
}

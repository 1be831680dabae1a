/*
 * Lets the user pick a nearby store and returns it to the caller as an activity result. initData
 * takes coordinates saved in Preference or, with location permission, a single AMap fix, puts them
 * in the view model and requests nearby stores; the area and sort popups change view model filters
 * and reload the list. Tapping a row's next button copies that store into the view model's store
 * fields and asks for its brokers. An empty broker list returns the store at once; otherwise a
 * broker screen opens, and its parcelable list comes back through onActivityResult together with
 * the stored store fields.
 */
package com.mall.taozhao.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.assent.Permission
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.mall.taozhao.R
import com.mall.taozhao.adapter.NearByAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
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
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectShopActivity : BaseVMActivity() {
    private val nearByShopViewModel: NearByShopViewModel by viewModel()


    /**
     * Read from the launching intent on each access; a missing bundle or key gives false. It is
     * only forwarded to the broker screen.
     */
    private val isTopUp : Boolean
        get() {
            return intent.getExtras()?.getBoolean("BUNDLE_TOP_UP", false) ?: false
        }

    //菜单相关
    private var mAreaPopup: AreaPopupWindow? = null
    private var mSortPopup: CommonSortPopupWindow? = null
    //适配器
    private var adapter: NearByAdapter? = null
    //地图定位客户端
    private var locationClient: AMapLocationClient? = null
    /**
     * Keeps the LiveData of the latest store request so loadNearByShops can detach its observer
     * before starting another.
     */
    private var nearByShopsLiveData: LiveData<*>? = null

    /**
     * Stored through Preference under these keys with an empty default; initData reuses them only
     * when both are non-empty.
     */
    private var latitude by Preference("PRE_LAT", "")
    private var longitude by Preference("PRE_LNG", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_select_shop
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "选择门店"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // The popups stay null until setupPopup runs at the end of initView, so the safe calls
        // turn any earlier tap into a no-op.
        findViewById<LinearLayout>(R.id.ll_menu_1).clickWithTrigger {
            mAreaPopup?.showPopupWindow(findViewById<View>(R.id.line2))
        }

        findViewById<LinearLayout>(R.id.ll_menu_2).clickWithTrigger {
            mSortPopup?.showPopupWindow(findViewById<View>(R.id.line2))
        }

        setupPopup()
        setupNearbyShop()
    }

    private fun setupNearbyShop() {
        adapter = NearByAdapter(mutableListOf(), true)
        adapter?.let {
            findViewById<RecyclerView>(R.id.rv_nearby).apply {
                layoutManager = LinearLayoutManager(this@SelectShopActivity)
                adapter = it
                setHasFixedSize(true)
            }

            // Only these two child views report clicks to the listener below.
            it.addChildClickViewIds(R.id.iv_navigator, R.id.tv_next)
            it.setEmptyView(R.layout.layout_no_data)

            it.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    (adapter.data[position] as NearByShop).apply {
                        when (view.id) {
                            R.id.tv_next -> {

                                // Copies the tapped store into the view model because both result
                                // paths, selectStoreNoBroker and onActivityResult, read it after
                                // this callback has returned.
                                nearByShopViewModel.apply {
                                    storeId = id.toString()
                                    storeName = name
                                    storeAddress = address
                                    storeDistance = distance
                                }

                                checkStoreHasBroker()
                            }
                            R.id.iv_navigator -> {
                                //启动地图APP窗口
                                ActivityUtils.startMapActivity(this@SelectShopActivity, StoreInfo2(id, name, lat, lng, address, distance))
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Writes the store into the launching intent itself rather than a new one, so the caller also
     * gets back the extras it sent, such as BUNDLE_TOP_UP.
     */
    private fun selectStoreNoBroker(){
        intent.apply {
            putExtra("BUNDLE_ID", nearByShopViewModel.storeId)
            putExtra("BUNDLE_NAME", nearByShopViewModel.storeName)
            putExtra("BUNDLE_DISTANCE", nearByShopViewModel.storeDistance)
            putExtra("BUNDLE_ADDRESS", nearByShopViewModel.storeAddress)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun checkStoreHasBroker() {
        // A non-success code does nothing and leaves the user on the list. A success with an empty
        // broker list returns the store directly; any other success opens the broker picker.
        nearByShopViewModel.getStoreBroker(nearByShopViewModel.storeId, "1").observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                if (it.data.data.isEmpty()) {
                    selectStoreNoBroker()
                } else {
                    goSelectBroker()
                }
            }
        })
    }



    /**
     * 可能有多个业务员，进入选择页面
     */
    private fun goSelectBroker() {
        // Uses request code 10000 and passes isTopUp through. onActivityResult handles the answer
        // without checking the request code.
        ARouter.getInstance()
                .build("/home/selectBrokerActivity")
                .withBoolean("BUNDLE_TOP_UP", isTopUp)
                .withString("BUNDLE_STORE_ID", nearByShopViewModel.storeId)
                .navigation(this, 10000)
    }

    /**
     * Each popup writes its choice into a view model filter and reloads. The area popup receives
     * its items later, from loadSearchArr.
     */
    private fun setupPopup() {
        mAreaPopup = AreaPopupWindow(this)
        mAreaPopup?.setAlignBackground(true)
        mAreaPopup?.setOnItemSelect(object : AreaPopupWindow.OnItemSelect {
            override fun onItemSelect(submenu: Submenu) {
                //查询选中地区的门店
                selectArea(submenu)
            }
        })

        mSortPopup = CommonSortPopupWindow(this)
        mSortPopup?.setAlignBackground(true)
        mSortPopup?.setOnItemSelect(object : CommonSortPopupWindow.OnItemSelect {
            override fun onItemSelect(commonSort: CommonSort) {
                //查询选中排序的门店
                selectSort(commonSort)
            }
        })
    }

    override fun initData() {
        // 判断当前是否有已经定位到的地址
        if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
            nearByShopViewModel.lat = latitude
            nearByShopViewModel.lng = longitude
            //加载筛选条件
            loadSearchArr()
            //获取附近门店
            loadNearByShops()
        } else {
            runWithPermission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION, granted = {
                // 加载附近筛选条件
                loadSearchArr()
                //主动获取经纬度
                startLocationWithAMap()
            }, denied = {
                "请打开定位权限获取准确位置".normalToast()
            })
        }
    }

    /**
     * 开启地图定位
     */
    private fun startLocationWithAMap() {
        locationClient = AMapLocationClient(this)

        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                // Failed fixes are ignored and the client keeps running, so updates continue until
                // a success or onDestroy. A successful fix goes only into the view model, not into
                // the saved preferences.
                if (location.errorCode != AMapLocation.LOCATION_SUCCESS) return
                nearByShopViewModel.lng = location.longitude.toString()
                nearByShopViewModel.lat = location.latitude.toString()
                //加载附近门店
                loadNearByShops()

                // Stopping after the first success makes this a one-shot request, so later
                // movement does not reload the list.
                locationClient?.stopLocation()
            }
        })

        locationClient?.startLocation()
    }

    private fun loadNearByShops() {
        // The result is applied without checking the response code, so whatever list the response
        // carries replaces the current one. The observer on the previously returned LiveData is
        // dropped first, so only the latest request delivers results.
        nearByShopsLiveData?.removeObservers(this)
        val liveData = nearByShopViewModel.getNearByShops(null)
        nearByShopsLiveData = liveData
        liveData.observe(this, Observer {
            // Takes the adapter from the RecyclerView and casts it instead of using the adapter
            // field. Both refer to the NearByAdapter set in setupNearbyShop.
            findViewById<RecyclerView>(R.id.rv_nearby).adapter.apply {
                (this as NearByAdapter).setList(it.data)
            }
        })
    }


    private fun loadSearchArr() {
        nearByShopViewModel.getSearchArr().observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                // Only the first entry whose cate is "region" feeds the area popup, together with
                // the view model's cityCode. With no such entry, the popup keeps whatever data it
                // already had.
                it.data.filter { it.cate == "region" }.takeIf { it.isNotEmpty() }?.run {
                    mAreaPopup?.setNewData(first().submenu, nearByShopViewModel.cityCode)
                }
            }
        })
    }

    /**
     * 选择排序方式
     */
    private fun selectSort(commonSort: CommonSort) {
        // type and districtId are separate view model fields, so picking a sort here does not
        // clear a chosen area, and the reverse also holds.
        nearByShopViewModel.type = commonSort.type

        // The reload is posted 200 ms later on the current thread's looper, while the popup is
        // dismissed immediately.
        Handler().postDelayed({
            loadNearByShops()
        }, 200)

        mSortPopup?.dismiss()
    }

    /**
     * 选择地区排序
     */
    private fun selectArea(area: Submenu) {
        // Sets the district filter the same way selectSort sets the sort type, with the same
        // delayed reload.
        nearByShopViewModel.districtId  = area.code
        Handler().postDelayed({
            loadNearByShops()
        }, 200)

        mAreaPopup?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Acts only on RESULT_OK with a non-empty BUNDLE_BROKER_ID list. A missing or empty
            // list, or any other result code, leaves this screen open. Unlike selectStoreNoBroker,
            // the answer is built in a fresh Intent, so the caller's original extras are not
            // echoed back.
            data?.extras?.getParcelableArrayList<Parcelable>("BUNDLE_BROKER_ID").takeIf { it?.isNotEmpty() ?: false }?.run {
                val intent = Intent().apply {
                    putExtra("BUNDLE_ID", nearByShopViewModel.storeId)
                    putExtra("BUNDLE_NAME", nearByShopViewModel.storeName)
                    putExtra("BUNDLE_DISTANCE", nearByShopViewModel.storeDistance)
                    putExtra("BUNDLE_ADDRESS", nearByShopViewModel.storeAddress)
                    putParcelableArrayListExtra("BUNDLE_BROKER_ID", this@run)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Hands the same view model that holds the store fields and filters to BaseVMActivity.
     */
    override fun getViewModel(): BaseViewModel {
        return nearByShopViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops updates if the screen closes before the first fix arrives, then releases the client.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }
}

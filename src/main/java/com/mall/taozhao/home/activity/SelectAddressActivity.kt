/*
 * A city-picker screen that shows a main list and a letter index. The main list holds the located
 * city, a block of hot cities, and then the city entries. Data comes two ways: the view model's
 * address LiveData after loadCity, and a getCity request made with coordinates. Those coordinates
 * come from an AMap fix, or from fixed defaults when permission or GPS is missing. Both ways build
 * the list with getCityList and replace the contents of both adapters. The screen is registered on
 * EventBus from onCreate to onDestroy and closes when a SelectAddressEvent arrives.
 */
package com.mall.taozhao.home.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.assent.Permission
import com.amap.api.location.AMapLocationClient
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mall.taozhao.R
import com.mall.taozhao.adapter.AddressNavigateAdapter
import com.mall.taozhao.adapter.SelectAddressAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.ext.gpsIsOPen
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.home.viewmodel.SelectAddressViewModel
import com.mall.taozhao.repos.bean.Address
import com.mall.taozhao.repos.bean.HotCity
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_select_address.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SelectAddressActivity : BaseVMActivity() {

    /**
     * The view model is created on first access without synchronization, so it is read only from
     * the main thread.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) { getViewModel(SelectAddressViewModel::class) }

    private var addressAdapter : SelectAddressAdapter ? = null

    private var navigateAdapter : AddressNavigateAdapter ? = null

    private var locationClient : AMapLocationClient ? = null

    /**
     * Coordinates are kept as strings and overwritten by either the default or a location fix
     * before each getCity call.
     */
    private var  latitude = ""

    private var longitude = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId()  = R.layout.activity_select_address

    override fun initTitle() {
        tv_bar_title.text = "选择城市"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        addressAdapter = SelectAddressAdapter()
        navigateAdapter = AddressNavigateAdapter(ArrayList())
        rv_address.layoutManager = LinearLayoutManager(this)
        rv_address.adapter = addressAdapter
        rv_navigate.layoutManager = LinearLayoutManager(this)
        rv_navigate.adapter = navigateAdapter
        navigateAdapter?.setOnItemClickListener { _, _, position ->
            val offset = if (addressAdapter?.data?.firstOrNull() is HotCity) 1 else 2
            (rv_address.layoutManager as LinearLayoutManager).scrollToPosition(position + offset)
            normalToast(navigateAdapter!!.data[position].letter)
        }
    }

    override fun initData() {
        //开始定位
        startLocation()
        selectAddressViewModel().loadCity()
        selectAddressViewModel().address.observe(this, Observer {
            // The list is built off the main thread inside getCityList, then the adapters are
            // updated back on Main.
            lifecycle.coroutineScope.launch(Dispatchers.Main)  {
                val list = getCityList(it)
                addressAdapter?.setList(list)
                navigateAdapter?.setList(it.citys)
            }
        })
    }

     private fun startLocation() {
         // The trailing lambda is the denied branch, which also falls back to the default
         // coordinates.
         runWithPermission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION, granted = {
            if (gpsIsOPen(this))  {
                //开启定位
                startLocationWithAMap()
            } else {
                loadDataWithDefaultLocation()
                normalToast("请到系统设置中打开GPS开关")
            }
        }) {
            loadDataWithDefaultLocation()
            normalToast("请您打开定位权限获取精准推荐")
        }
    }

    /**
     *  如果没有开启定位则默认加载北京
     */
    private fun loadDataWithDefaultLocation() {
        latitude = "39.909652"
        longitude = "116.404177"
        loadDataForNetwork()
    }

    private fun startLocationWithAMap() {
        locationClient = AMapLocationClient(this)
        // The listener stops location after the first fix, so each start leads to one getCity
        // request.
        locationClient?.setLocationListener {
            if (it == null || it.errorCode != 0) {
                loadDataWithDefaultLocation()
            } else {
                longitude = it.longitude.toString()
                latitude = it.latitude.toString()
                loadDataForNetwork()
            }
            //停止定位
            locationClient?.stopLocation()
        }
        locationClient?.startLocation()
    }

    private fun loadDataForNetwork() {
        selectAddressViewModel().getCity(latitude,longitude).observe(this, Observer {
            lifecycle.coroutineScope.launch(Dispatchers.Main)  {
                val list = getCityList(it.data)
                addressAdapter?.setList(list)
                navigateAdapter?.setList(it.data.citys)
            }
        })
    }

    /**
     * Order is fixed: decity if present, then the hot-city block (always added, empty when hotcity
     * is null), then the citys. With a decity, 3 hot cities and 20 citys the result has 22 items.
     */
    private suspend fun getCityList(address: Address): List<MultiItemEntity> {
        val list = ArrayList<MultiItemEntity>()
        val hotCity = HotCity()
        withContext(Dispatchers.IO){
            address.decity?.let { list.add(it) }
            address.hotcity?.let { hotCity.list.addAll(it) }
            list.add(hotCity)
            address.citys?.let { list.addAll(it) }
        }
        return list
    }

    //定义处理接收方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        normalToast("切换成功")
        finish()
    }



    override fun onDestroy() {
        super.onDestroy()
        //反注册EventBus
        EventBus.getDefault().unregister(this)
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    /**
     * The base class gets the same lazily created instance.
     */
    override fun getViewModel(): BaseViewModel = selectAddressViewModel()

    private fun selectAddressViewModel() = viewModelDelegate.value

}

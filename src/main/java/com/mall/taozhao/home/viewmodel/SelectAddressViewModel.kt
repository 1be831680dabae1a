/*
 * Fetches the selectable cities for a latitude and longitude from the server, and copies them into
 * the local Room store. Separately, it reads the stored cities back into the observable address.
 * getCity replaces stored data only when the response code counts as success; otherwise it shows
 * the server message and leaves local data untouched. Stored data written by getCity reaches
 * observers only after loadCity runs.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mall.taozhao.App
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Address
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.room.AppDatabase
import androidx.room.withTransaction

/**
 * 选择城市页面相关的viewModel
 */
class SelectAddressViewModel(private var reposApi: ReposApi) : BaseViewModel() {

    //地址数据
    val address: MutableLiveData<Address> by lazy {
        // Starts with an empty Address, so observers see a non-null value before any load
        // completes.
        MutableLiveData<Address>().also {
            it.value = Address()
        }
    }

    /**
     * 获取系统可选择的城市列表
     */
    fun getCity(lat: String,lng: String) : LiveData<ResponseData<Address>> {
        return emit{
            // apply returns the response itself, so the block yields the server response in both
            // the failure and success branches.
            reposApi.getCity(lat, lng).apply {
                no(isRequestSuccess(code)) {
                    infoToast(msg)
                }.otherWise {
                    //只有在请求成功的时候才更新本地的城市数据，否则使用原先本地城市数据
                    try {
                        // The DAO is taken once and reused for the deletes inside the transaction.
                        val mCityDao = AppDatabase.getInstance(App.context)
                            .userDao

                        // A null city list, hot city list or default city throws here and is
                        // caught below, before any stored city is deleted.
                        val citys = this.data.citys?.toList()!!
                        val hotcity = this.data.hotcity!!
                        val decity = this.data.decity!!

                        // The deletes and inserts run in one transaction, so a failed insert rolls
                        // back and the stored cities stay as they were.
                        AppDatabase.getInstance(App.context).withTransaction {
                            // 更新前先删除所有城市, 然后再插入新的
                            mCityDao.deleteCity()
                            mCityDao.deleteDeCity()
                            mCityDao.deleteHotCity()

                            AppDatabase.getInstance(App.context)
                                .userDao.insertCity(citys)
                            AppDatabase.getInstance(App.context)
                                .userDao.insertHotCity(hotcity)
                            AppDatabase.getInstance(App.context)
                                .userDao.insertDeCity(decity)
                        }
                    } catch (e: Exception) {
                        // Failures, including the null checks above, are only printed; the caller
                        // still receives the response.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 从本地Room数据库中获取城市数据，并改变数据至livedata
     */
    fun loadCity() {
        launch {
            val decity = AppDatabase.getInstance(App.context)
                .userDao.getDeCity()

            val hotcity = AppDatabase.getInstance(App.context)
                .userDao.getHotCity()

            val citys = AppDatabase.getInstance(App.context)
                .userDao.getCityList()

            // If any of the three lists is null, address keeps its previous value, such as the
            // empty initial Address.
            if (decity!=null&&hotcity!=null&&citys!=null){
                address.value = Address(decity, hotcity, citys)
            }
        }
    }


}

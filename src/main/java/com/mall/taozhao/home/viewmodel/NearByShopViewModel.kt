/*
 * Holds the location and filter state that a nearby-shop screen sets before it requests shops,
 * district filters or a store's brokers, each returned as LiveData from BaseViewModel's emit. The
 * lat, lng, districtId and type fields are read when getNearByShops runs, so callers must set them
 * before calling it. cityCode and cityName go through the Preference delegate instead of plain
 * fields. Each response is returned as is, and its msg is shown as a toast when its code does not
 * count as a success.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.NearByShop
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SearchArr
import com.mall.taozhao.repos.bean.StoreBroker
import com.mall.taozhao.utils.Preference

class NearByShopViewModel(var reposApi: ReposApi) : BaseViewModel() {

    var lng = ""
    var lat = ""
    var districtId = ""
    var cityCode by Preference("PRE_LOCAL_CODE", "")
    var cityName by Preference("PRE_LOCAL_CITY", "北京")
    var type = ""
    var isLoaded = false
    var storeId = ""
    var storeName = ""
    var storeAddress = ""
    var storeDistance = ""

    // Falls back to the city code when no district is selected
    fun getNearByShops(keywords: String?): LiveData<ResponseData<List<NearByShop>>> {
        return emit({
            // An empty districtId, including its initial value, sends cityCode instead.
            reposApi.getNearByShop(lat, lng, districtId.ifEmpty { cityCode }, type, keywords)
                .also { responseData ->
                    responseData.code.isRequestSuccess().no { responseData.msg.infoToast() }
                }
        }, false)
    }

    fun getSearchArr(): LiveData<ResponseData<List<SearchArr>>> {
        return emit({
            reposApi.getSearchArr(cityCode, "1")
                .also { responseData ->
                    responseData.code.isRequestSuccess().no { responseData.msg.infoToast() }
                }
        }, false)
    }

    /**
     * The storeId parameter shadows the storeId property, so the property's value is not what gets
     * sent.
     */
    fun getStoreBroker(storeId: String, page: String): LiveData<ResponseData<StoreBroker>> {
        return emit({
            reposApi.getStoreBroker(storeId, page).also { responseData ->
                responseData.code.isRequestSuccess().no { responseData.msg.normalToast() }
            }
        })

    }

}

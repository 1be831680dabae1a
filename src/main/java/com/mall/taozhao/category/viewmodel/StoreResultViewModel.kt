/*
 * Turns three repository requests into LiveData through the inherited emit helper. Stores are
 * filtered by the mutable districtId and type fields plus coordinates held in preferences. Search
 * terms depend on the stored city code.
 */
package com.mall.taozhao.category.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.CategoryGroupData
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SearchArr
import com.mall.taozhao.repos.bean.StoreResult
import com.mall.taozhao.utils.Preference

class StoreResultViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Read when getStoresById runs, so set districtId and type before calling it. Empty strings
     * are sent as they are.
     */
    var districtId = ""
    var type = ""

    /**
     * Backed by Preference keys, so values persist and are read on each access.
     */
    var cityCode by Preference("PRE_LOCAL_CODE", "")
    private var latitude by Preference("PRE_LAT", "")
    private var longitude by Preference("PRE_LNG", "")


    fun getStoresById(id: String?): LiveData<ResponseData<List<StoreResult>>> {
        return emit({
            reposApi.getStoresById(id, longitude, latitude, districtId, type).apply {
                // apply returns the response itself, so LiveData still receives a failed response
                // after the toast.
                isRequestSuccess(code) no { infoToast(msg) }
            }
        })
    }


    fun getSearchArr(): LiveData<ResponseData<List<SearchArr>>> {
        return emit({
            // Unlike the other calls, this passes false as emit's second argument.
            reposApi.getSearchArr(cityCode, "1").apply {
                isRequestSuccess(code) no { infoToast(msg) }
            }
        }, false)
    }

    fun getCategoryGroup(keywords: String?): LiveData<ResponseData<List<CategoryGroupData>>> {
        return emit({
            reposApi.getGoods(keywords).apply {
                isRequestSuccess(code) no { infoToast(msg) }
            }
        })
    }
}

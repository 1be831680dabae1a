/*
 * Loads lease listings, search arrays, topics, categories and lease tags from ReposApi, wrapping
 * each call in BaseViewModel's emit. Every response gets the same check: no with isRequestSuccess
 * on code decides whether msg goes to infoToast. The persisted cityCode scopes the recommendation
 * and search-array requests. searchArr and topic are getters, so each read calls emit again.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SearchArr
import com.mall.taozhao.repos.bean.Topic
import com.mall.taozhao.utils.Preference

//租
class AddressLeaseViewModel(var reposApi: ReposApi) : BaseViewModel() {


    /**
     * Delegated to Preference under the key PRE_LOCAL_CODE; this class only reads cityCode and
     * never assigns it.
     */
    private var cityCode :String by Preference("PRE_LOCAL_CODE","")

    var page = 1

    fun getRecommendForLease(
        params  :String,
        page : String,
        keyword : String?,
        minPrice: String,
        maxPrice: String
    ): LiveData<ResponseData<MyLicense>> =
        emit({
            // prices are entered in units of ten thousand
            var maxP = if(maxPrice.isEmpty()) null else (maxPrice.toInt()*10000).toString()
            // Each price must be an integer string or empty: "5" becomes "50000", and an empty
            // entry becomes null. Anything toInt cannot parse throws inside the block.
            var minP = if(minPrice.isEmpty()) null else (minPrice.toInt()*10000).toString()
            // Arguments go in the order keyword, cityCode, params, page, maxP, minP. The page sent
            // is the function parameter, not the page field.
            reposApi.getRecommendAddress2(
                keyword,
                cityCode,params, page, maxP, minP
            )
                .apply {
                    no(code.isRequestSuccess()) {
                        infoToast(msg)
                    }
                }
        })

    val searchArr: LiveData<ResponseData<List<SearchArr>>>
        get() = emit({
            reposApi.getSearchArr(cityCode,"4")
                .apply {
                    no(code.isRequestSuccess()) {
                        infoToast(msg)
                    }
                }
        }, false)

    /**
     * Unlike searchArr, topic calls emit with only the block, so its second argument stays at the
     * default.
     */
    val topic: LiveData<ResponseData<List<Topic>>>
        get() = emit({
            reposApi.getTopic("4", null)
                .apply {
                    no(code.isRequestSuccess()) {
                        infoToast(msg)
                    }
                }
        })


    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> =
        emit({
            reposApi.getAllCategory(pid)
                .apply {
                    no(code.isRequestSuccess()) {
                        infoToast(msg)
                    }
                }
        }, false)

    fun getLeaseTags(type: String): LiveData<ResponseData<List<Category>>> =
        emit({
            reposApi.getLeaseTags(type)
                .apply {
                    no(code.isRequestSuccess()) {
                        infoToast(msg)
                    }
                }
        }, false)

}

/*
 * Loads categories, search filters, topics and license listings through ReposApi, wrapping each
 * call in emit so the screen observes the result as LiveData. Every request checks its response
 * code and shows the server message as an info toast on failure, but still hands the response back
 * to the observer. The search-filter and listing requests send the stored city code.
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

class SecondLicenseViewModel(private val reposApi: ReposApi) : BaseViewModel() {

    private var cityCode by Preference("PRE_LOCAL_CODE", "")

    var page = 1


    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> =
        emit({
            reposApi.getAllCategory(pid).apply {
                isRequestSuccess(code).no { infoToast(msg) }
            }
        }, false)

    fun getSearchArr(): LiveData<ResponseData<List<SearchArr>>> =
        emit({
            reposApi.getSearchArr(cityCode, "1").apply {
                isRequestSuccess(code).no { infoToast(msg) }
            }
        }, false)

    fun getTopic(): LiveData<ResponseData<List<Topic>>> = emit({
        reposApi.getTopic("1", null).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    })


    /**
     * Prices are scaled before sending: a minPrice of "5" becomes "50000", an empty price is sent
     * as null, and a non-numeric price makes toInt throw. The max price is passed ahead of the min
     * price.
     */
    fun getRecommendForLicense(
        params: String,
        page: String,
        keyword: String?,
        minPrice: String,
        maxPrice: String
    ): LiveData<ResponseData<MyLicense>> = emit({
        // Prices are entered in units of ten thousand
        reposApi.getRecommendLicense2(
            null,
            keyword,
            params,
            "0",
            "",
            page,
            cityCode,
            if (maxPrice.isEmpty()) null else (maxPrice.toInt() * 10000).toString(),
            if (minPrice.isEmpty()) null else (minPrice.toInt() * 10000).toString()
        ).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }

    })

}

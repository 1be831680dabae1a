/*
 * Fetches search filters and paged recommendation lists for licenses, trademarks, patents and
 * leases through ReposApi, and returns each result as LiveData built by emit. Every request sends
 * the stored city code. When the response code is not a success, the response msg is shown as a
 * toast. The response is still returned either way.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SearchArr
import com.mall.taozhao.utils.Preference

class DealViewModel constructor(
    val reposApi: ReposApi,
) : BaseViewModel() {
    /**
     * Backed by the Preference delegate under this key, with an empty string as the default; each
     * request below passes it as the city argument.
     */
    private var cityCode by Preference("PRE_LOCAL_CODE", "")
    fun getSearchArr(
        type: String,
    ): LiveData<ResponseData<List<SearchArr>>> = emit({
        val data = reposApi.getSearchArr(cityCode, type)
        isRequestSuccess(data.code).no { infoToast(data.msg) }
        data
    }, false)

    // Prices are entered in units of 10,000 and sent to the API as plain values.
    fun getRecommendForLicense(
        keywords: String,
        type: String?,
        params: String,
        page: String,
        minPrice: String,
        maxPrice: String,
    ): LiveData<ResponseData<MyLicense>> = emit {
        // An empty price means no bound and is sent as null; "5" becomes "50000". Text that is not
        // an integer makes toInt throw NumberFormatException. The max bound comes before the min
        // bound in this argument list.
        val data = reposApi.getRecommendLicense2(
            "", keywords, params, "", type, page,
            cityCode,
            if (maxPrice.isEmpty()) null else (maxPrice.toInt() * 10000).toString(),
            if (minPrice.isEmpty()) null else (minPrice.toInt() * 10000).toString(),
        )
        // A failed code only raises a toast, so observers must check the code themselves.
        isRequestSuccess(data.code).no { infoToast(data.msg) }
        data
    }

    fun getRecommendForTradeMark(
        keywords: String, string: String,
        page: String, minPrice: String, maxPrice: String,
    ): LiveData<ResponseData<MyLicense>> = emit {
        // Same price conversion and max-before-min order as the license request.
        val data = reposApi.getRecommendTrademark2(
            keywords, cityCode, string, page,
            if (maxPrice.isEmpty()) null else (maxPrice.toInt() * 10000).toString(),
            if (minPrice.isEmpty()) null else (minPrice.toInt() * 10000).toString(),
        )
        isRequestSuccess(data.code).no { infoToast(data.msg) }
        data
    }

    fun getRecommendForPatent(
        keywords: String, string: String,
        page: String, minPrice: String, maxPrice: String,
    ): LiveData<ResponseData<MyLicense>> = emit {
        val data = reposApi.getRecommendPatent2(
            keywords, cityCode, string, page,
            if (maxPrice.isEmpty()) null else (maxPrice.toInt() * 10000).toString(),
            if (minPrice.isEmpty()) null else (minPrice.toInt() * 10000).toString()
        )
        isRequestSuccess(data.code).no { infoToast(data.msg) }
        data
    }

    fun getRecommendForLease(
        keywords: String, params: String, page: String,
        minPrice: String, maxPrice: String,
    ): LiveData<ResponseData<MyLicense>> = emit {
        // Lease listings use the address endpoint, with the same price handling.
        val data = reposApi.getRecommendAddress2(
            keywords, cityCode, params, page,
            if (maxPrice.isEmpty()) null else (maxPrice.toInt() * 10000).toString(),
            if (minPrice.isEmpty()) null else (minPrice.toInt() * 10000).toString(),
        )
        isRequestSuccess(data.code).no { infoToast(data.msg) }
        data
    }
}

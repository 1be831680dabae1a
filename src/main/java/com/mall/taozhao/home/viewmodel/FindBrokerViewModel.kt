/*
 * Holds the broker-search filters (type, tType, cityId, keyword) as LiveData and wraps each
 * ReposApi call in emit, returning the response as LiveData. Each request shows a toast with the
 * server message when the code is not a success, yet still returns the response. The stored
 * cityCode is the city for search options and the fallback city for broker lists.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AxbBinding
import com.mall.taozhao.repos.bean.Broker
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SearchArr
import com.mall.taozhao.utils.Preference

class FindBrokerViewModel(val reposApi: ReposApi) : BaseViewModel() {

    val type = MutableLiveData<String>()
    val tType = MutableLiveData<String>()
    val cityId = MutableLiveData<String>()

    /**
     * Created on first access through keyword, starting as an empty string.
     */
    private val keywords by lazy { MutableLiveData<String>().apply { value = "" } }
    val keyword: MutableLiveData<String> get() = keywords

    /**
     * Read from and written to preferences under PRE_LOCAL_CODE; it is empty until something
     * stores a code.
     */
    var cityCode by Preference("PRE_LOCAL_CODE", "")

    /**
     * Seeds the filters with empty strings so readers get "" rather than null.
     */
    init {
        type.value = ""
        tType.value = ""
        cityId.value = ""
    }

    /**
     * 获取搜索项
     */
    fun getSearchArr(): LiveData<ResponseData<List<SearchArr>>> = emit({
        val response = reposApi.getSearchArr(cityCode, "1")
        // Failure only shows a toast; callers must still check the returned code.
        response.code.isRequestSuccess().no { infoToast(response.msg) }
        response
    }, false)

    /**
     * 获取分类
     */
    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> = emit({
        val response = reposApi.getAllCategory(pid)
        response.code.isRequestSuccess().no { infoToast(response.msg) }
        response
    }, false)

    /**
     * 获取经纪人列表
     * @param city_id String
     * @param type String
     * @param t_type String
     * @param keyword String
     * @param page String
     * @return LiveData<ResponseData<Broker>>
     */
    fun getBrokers(city_id: String, type: String, t_type: String, keyword: String, page: String): LiveData<ResponseData<Broker>> {
        // This local cityId shadows the LiveData field of the same name.
        var cityId: String = city_id
        // An empty city_id falls back to the stored cityCode; a non-empty one is sent unchanged.
        if (cityId.isEmpty()) cityId = cityCode
        return emit({
            val response = reposApi.getBrokers(cityId, type, t_type, keyword, page)
            response.code.isRequestSuccess().no { infoToast(response.msg) }
            response
        }, false)
    }

    /**
     * 获取中介虚拟番号
     * @param brokerId String
     * @return LiveData<ResponseData<AxbBinding>>
     */
    fun getBrokerVirtualPhone(brokerId: String): LiveData<ResponseData<AxbBinding>> = emit({
        val response = reposApi.getBrokerVirtualPhone(brokerId)
        response.code.isRequestSuccess().no { infoToast(response.msg) }
        response
    })
}

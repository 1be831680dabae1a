/*
 * Loads the data for a listing screen: search filters, categories, recommendation slots and paged
 * trademark and patent listings. Each method wraps one ReposApi call in emit from BaseViewModel
 * and returns the result as LiveData. On a non-success code it toasts the server message but still
 * passes the response on. City-scoped requests take the city code from stored preferences.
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

class TransferViewModel(private val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Backed by the preference key PRE_LOCAL_CODE, so each request uses the stored value, with an
     * empty string if none was saved.
     */
    private var cityCode by Preference("PRE_LOCAL_CODE", "")

    var page=1

    fun getSearchArr(type: String): LiveData<ResponseData<List<SearchArr>>> {
        return emit({
            val data = reposApi.getSearchArr(cityCode,type)
            // A failed code only shows a toast; callers still get the response and must check its
            // code themselves.
            data.code.isRequestSuccess().no {
                data.msg.infoToast()
            }
            data
        }, false)
    }

    /**
     * 获取所有分类
     * pid:父级id
     */
    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> {
        return emit({
            val data = reposApi.getAllCategory(pid)
            data.code.isRequestSuccess().no {
                data.msg.infoToast()
            }
            data
        }, false)
    }

    fun getRecommendForTradeMark(string: String,page:String,keywords:String?,minPrice: String, maxPrice: String): LiveData<ResponseData<MyLicense>> = emit {
        // Price bounds are multiplied by 10000, so "5" is sent as "50000". An empty bound becomes
        // null, and text that is not an integer makes toInt throw.
        val max=if (maxPrice.isEmpty()) null else (maxPrice.toInt()*10000).toString()
        val min=if (minPrice.isEmpty()) null else (minPrice.toInt()*10000).toString()
        val data = reposApi.getRecommendTrademark2(keywords?:null,cityCode,string,page,max,min)
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }

    //获取推荐位
    fun getTopic(type: String): LiveData<ResponseData<List<Topic>>> {
        return emit({
            val data = reposApi.getTopic(type,null)
            data.code.isRequestSuccess().no {
                data.msg.infoToast()
            }
            data
        })
    }

    /**
     * Same price conversion and error handling as the trademark listing, but it calls the patent
     * endpoint.
     */
    fun getRecommendForPatent(string: String,page:String,keywords:String?,minPrice: String, maxPrice: String): LiveData<ResponseData<MyLicense>> = emit {
        val max=if (maxPrice.isEmpty()) null else (maxPrice.toInt()*10000).toString()
        val min=if (minPrice.isEmpty()) null else (minPrice.toInt()*10000).toString()
        val data = reposApi.getRecommendPatent2(keywords?:null,cityCode,string,page,max,min)
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }
}

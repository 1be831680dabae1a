/*
 * Wraps the broker endpoints of ReposApi (detail, comments, recommendations, collect and
 * uncollect, and share), each as a LiveData built by emit from one API call. Every method passes
 * the response msg to a toast through no(...isRequestSuccess()) and then returns the whole
 * response. Callers therefore still receive failed responses and must check code themselves. The
 * type LiveData, starting at "1", is the only shared state and feeds getBrokersRecommend.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BrokerComment
import com.mall.taozhao.repos.bean.BrokerDetail
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share

class BrokerDetailViewModel(val reposApi: ReposApi) : BaseViewModel() {
    val type: MutableLiveData<String> = MutableLiveData()

    init {
        // Set at construction so getBrokersRecommend sends "1" unless the screen changes type
        // first.
        type.value = "1"
    }

    fun getBrokerDetail(brokerId: String): LiveData<ResponseData<List<BrokerDetail>>> = emit {
        val brokerDetail = reposApi.getBrokerDetail(brokerId)
        no(brokerDetail.code.isRequestSuccess()) {
            brokerDetail.msg.infoToast()
        }
        return@emit brokerDetail
    }

    fun getBrokerComment(pageIndex: String, pageSize: String, id: String): LiveData<ResponseData<BrokerComment>> = emit {
        val data = reposApi.getBrokerComments(pageIndex, pageSize, id)
        no(data.code.isRequestSuccess()) {
            data.msg.infoToast()
        }
        return@emit data
    }

    fun getBrokersRecommend(borker_id: String, page: String): LiveData<ResponseData<MyLicense>> = emit {
        // A null type value is sent as an empty string rather than stopping the request.
        val data = reposApi.getBrokerRecommend(borker_id, type.value ?: "", page)
        no(data.code.isRequestSuccess()) {
            data.msg.infoToast()
        }
        return@emit data
    }

    fun addCollection(borker_id: String): LiveData<ResponseData<Any>> = emit {
        val responseData = reposApi.addBroker(borker_id)
        no(responseData.code.isRequestSuccess()) { responseData.msg.infoToast() }
        return@emit responseData
    }

    fun removeBroker(borker_id: String): LiveData<ResponseData<Any>> = emit {
        val removeBroker = reposApi.removeBroker(borker_id)
        no(removeBroker.code.isRequestSuccess()) { removeBroker.msg.infoToast() }
        return@emit removeBroker
    }

    /**
     * The type parameter shadows the type field, so the share type comes from the caller, not from
     * the LiveData.
     */
    fun getShare(id: String, type: String): LiveData<ResponseData<Share>> = emit {
        val data = reposApi.getShare(id, type)
        // Unlike the other calls, share responses use normalToast instead of infoToast for the
        // message.
        no(data.code.isRequestSuccess()) { data.msg.normalToast() }
        return@emit data
    }
}

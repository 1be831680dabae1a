/*
 * Requests broker lists and a broker's virtual phone binding from ReposApi, each through
 * BaseViewModel's emit, and returns the response as LiveData.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AxbBinding
import com.mall.taozhao.repos.bean.MyBroker
import com.mall.taozhao.repos.bean.ResponseData

class BrokerViewModel (val reposApi: ReposApi) : BaseViewModel() {


    /**
     * Non-null from construction. getBrokerList's parameters of the same names shadow this and
     * favorites, so callers pass those values in explicitly.
     */
    val service = MutableLiveData<String>().apply {
        value = ""
    }

    val favorites = MutableLiveData<String>().apply {
        value = ""
    }

    fun getBrokerList(service: String, favorites: String, page: String): LiveData<ResponseData<MyBroker>> = emit {
        val data = reposApi.getBrokerList(service, favorites, page)
        // A failing code only toasts msg. Data is still the block's result, so observers must
        // check code themselves.
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }

    fun getBrokerVirtualPhone(brokerId: String): LiveData<ResponseData<AxbBinding>> = emit {
        val data = reposApi.getBrokerVirtualPhone(brokerId)
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }

}

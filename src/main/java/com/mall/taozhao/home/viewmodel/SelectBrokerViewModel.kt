/*
 * Wraps two ReposApi calls, one listing a store's brokers page by page and one assigning a broker
 * to an order, each run inside emit and returned as LiveData. On a non-success code the server msg
 * goes to normalToast, and the response is still returned.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.StoreBroker

class SelectBrokerViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * 获取店铺经纪人
     * */
    fun getStoreBroker(
        storeId: String,
        page: String
    ): LiveData<ResponseData<StoreBroker>> {
        return emit {
            val data = reposApi.getStoreBroker(storeId, page)
            data.code.isRequestSuccess().no {
                data.msg.normalToast()
            }
            data
        }
    }
    /**
     * 分配经纪人
     * */
    fun upBroker(
        orderId: String?,
        brokerId: String?
    ): LiveData<ResponseData<Any>> {
        return emit {
            // orderId and brokerId are nullable and are passed to reposApi unchanged, with no null
            // check here.
            val data = reposApi.upBroker(orderId,brokerId)
            data.code.isRequestSuccess().no {
                data.msg.normalToast()
            }
            data
        }
    }
}

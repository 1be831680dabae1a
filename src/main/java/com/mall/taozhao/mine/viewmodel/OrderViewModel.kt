/*
 * Wraps the order API calls: getOrderList returns its response through emit as LiveData, while
 * cancelOrder and deleteOrder run inside launch. Cancel and delete post a NeedReloadEvent on the
 * default EventBus only when the response code passes isRequestSuccess; otherwise nothing is
 * posted.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Order
import com.mall.taozhao.repos.bean.ResponseData
import org.greenrobot.eventbus.EventBus

class OrderViewModel(val reposApi: ReposApi) : BaseViewModel() {

    val page = 1

    fun getOrderList(type: String, page: String): LiveData<ResponseData<Order>> = emit {
        val data = reposApi.getOrderList(type, page)
        // A failed code shows msg through infoToast, but the response is still returned unchanged,
        // so observers also see the failure.
        data.code.isRequestSuccess().no { data.msg.infoToast() }
        data
    }

    fun cancelOrder(id: String) {
        launch {
            run {
                val response = reposApi.cancelOrder(id)
                // The if expression is the last value in run, so the block ends with Success(Unit)
                // or OtherWise.
                if (response.code.isRequestSuccess()) {
                    EventBus.getDefault().post(NeedReloadEvent())
                    Success(Unit)
                } else {
                    OtherWise
                }
            }
        }
    }

    fun deleteOrder(id: String) {
        launch {
            run {
                val response = reposApi.deleteOrder(id)
                if (response.code.isRequestSuccess()) {
                    EventBus.getDefault().post(NeedReloadEvent())
                    Success(Unit)
                } else {
                    OtherWise
                }

            }
        }
    }
}

/*
 * Loads paged broker and store order lists and runs per-order actions against ReposApi. The list
 * calls read the mutable type and status filters, so callers set those before requesting a page,
 * and each response comes back through the LiveData from emit. Each action runs inside launch: on
 * a success code it posts a NeedReloadEvent on the default EventBus so subscribers refresh;
 * otherwise it toasts the server's msg.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BrokerOrder
import com.mall.taozhao.repos.bean.ResponseData
import org.greenrobot.eventbus.EventBus

class BrokerOrderViewModel(val reposApi: ReposApi) : BaseViewModel() {


    /**
     * Filter sent as type by both list calls; it is read at each request, so changing it affects
     * only later pages.
     */
    var type: String = ""
    var status: String = ""



    /**
     * The response goes to observers whatever its code; the no helper gates the msg toast on the
     * success check.
     */
    fun getBrokerOrder(page: String): LiveData<ResponseData<BrokerOrder>> = emit {
        val data = reposApi.getBrokerOrder(
            type = type,
            status = status,
            page = page
        )
        data.code.isRequestSuccess() no { normalToast(data.msg) }
        data
    }

    /**
     * Same flow as getBrokerOrder, but against the store order endpoint with the same type and
     * status filters.
     */
    fun getStoreOrder(page: String): LiveData<ResponseData<BrokerOrder>> = emit {
        val data = reposApi.getStoreOrder(
            type = type,
            status = status,
            page = page
        )
        data.code.isRequestSuccess() no { normalToast(data.msg) }
        data
    }


    fun deleteOrder(id: String) {
        launch {
            val data = reposApi.deleteOrder(id)
            // NeedReloadEvent is posted only on success, so list screens reload after a change; a
            // failure posts nothing and shows the server's msg instead.
            val r = if (data.code.isRequestSuccess()) {
                EventBus.getDefault().post(NeedReloadEvent())
                Success(Unit)
            } else {
                OtherWise
            }
            when (r) {
                is Success -> r.data
                OtherWise -> normalToast(data.msg)
            }
        }
    }

    /**
     * Uses deleteOrder's success and failure handling, as do viewedOrder, finishOrder and
     * editOrder below.
     */
    fun refundOrder(id: String) {
        launch {
            val data = reposApi.refundOrder(id, "")
            val r = if (data.code.isRequestSuccess()) {
                EventBus.getDefault().post(NeedReloadEvent())
                Success(Unit)
            } else {
                OtherWise
            }
            when (r) {
                is Success -> r.data
                OtherWise -> normalToast(data.msg)
            }
        }
    }

    fun viewedOrder(id: String) {
        launch {
            val data = reposApi.upOrdersLook(id)
            val r = if (data.code.isRequestSuccess()) {
                EventBus.getDefault().post(NeedReloadEvent())
                Success(Unit)
            } else {
                OtherWise
            }
            when (r) {
                is Success -> r.data
                OtherWise -> normalToast(data.msg)
            }
        }
    }

    fun finishOrder(id: String) {
        launch {
            val data = reposApi.endOrder(id)
            val r = if (data.code.isRequestSuccess()) {
                EventBus.getDefault().post(NeedReloadEvent())
                Success(Unit)
            } else {
                OtherWise
            }
            when (r) {
                is Success -> r.data
                OtherWise -> normalToast(data.msg)
            }
        }
    }

    /**
     * total_fee is passed through as given, with no parsing or range check here.
     */
    fun editOrder(id: String, total_fee: String) {
        launch {
            val data = reposApi.editOrder(id = id, total_fee = total_fee)
            val r = if (data.code.isRequestSuccess()) {
                EventBus.getDefault().post(NeedReloadEvent())
                Success(Unit)
            } else {
                OtherWise
            }
            when (r) {
                is Success -> r.data
                OtherWise -> normalToast(data.msg)
            }
        }
    }


}

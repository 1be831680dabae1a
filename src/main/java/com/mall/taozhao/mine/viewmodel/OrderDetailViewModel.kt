/*
 * Loads one order's detail and runs order actions against ReposApi: cancel, delete, refund, mark
 * viewed and finish, each inside launch. A successful action posts NeedReloadEvent on the default
 * EventBus for its subscribers, and no result goes back to the caller. Failed refund, viewed and
 * finish calls toast the server message, while failed cancel and delete calls show nothing.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.OrderDetail
import com.mall.taozhao.repos.bean.ResponseData
import org.greenrobot.eventbus.EventBus

class OrderDetailViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * The response is returned even when its code fails, so observers must check code themselves.
     */
    fun getOrderDetail(id: String): LiveData<ResponseData<OrderDetail>> = emit {
        val data = reposApi.getOrderDetail(id)
        data.code.isRequestSuccess().no {
            data.msg.normalToast()
        }
        data
    }

    fun cancelOrder(id: String) {
        launch {
            // Only the response code is read here; msg is never shown.
            reposApi.cancelOrder(id).code.isRequestSuccess().yes {
                EventBus.getDefault().post(NeedReloadEvent())
            }
        }
    }

    fun deleteOrder(id: String) {
        launch {
            reposApi.deleteOrder(id).code.isRequestSuccess().yes {
                EventBus.getDefault().post(NeedReloadEvent())
            }
        }
    }

    fun refundOrder(id: String, remark: String) {
        launch {
            val data = reposApi.refundOrder(id, remark)
            data.code.isRequestSuccess().yes {
                EventBus.getDefault().post(NeedReloadEvent())
            }.otherWise {
                data.msg.normalToast()
            }
        }
    }

    fun viewedOrder(id: String) {
        launch {
            val data = reposApi.upOrdersLook(id)
            data.code.isRequestSuccess().yes {
                EventBus.getDefault().post(NeedReloadEvent())
            }.otherWise {
                data.msg.normalToast()
            }
        }
    }

    fun finishOrder(id: String) {
        launch {
            // The caller learns the outcome only through the posted event or the toast.
            val data = reposApi.endOrder(id)
            data.code.isRequestSuccess().yes {
                EventBus.getDefault().post(NeedReloadEvent())
            }.otherWise {
                data.msg.normalToast()
            }
        }
    }
}

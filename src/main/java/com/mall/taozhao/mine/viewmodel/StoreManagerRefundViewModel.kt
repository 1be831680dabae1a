/*
 * Runs two store-manager order requests through ReposApi, showing the server message as a toast
 * whenever the response code is not a success.
 */
package com.mall.taozhao.mine.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.api.ReposApi

class StoreManagerRefundViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getOrderDetail(id: String) = emit {
        val data = reposApi.getOrderDetail(id)
        // The whole response is returned even on failure, so callers must check its code.
        data.code.isRequestSuccess().no { normalToast(data.msg) }
        data
    }

    fun storeApply(id:String,remark:String,is_agree:String) = emit {
        val data = reposApi.storeApply(id,remark,is_agree)
        // Reduces the response to a Boolean: true on success, false after the toast.
        data.code.isRequestSuccess().yes { true } otherWise {
            normalToast(data.msg)
            false
        }
    }
}

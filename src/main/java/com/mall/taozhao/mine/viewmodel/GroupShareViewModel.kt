/*
 * Wraps three ReposApi calls (order detail by id, explanation text by type, share data by id and
 * type) as LiveData built by BaseViewModel's emit. Each block runs its request, shows msg through
 * normalToast depending on isRequestSuccess(code), and yields the response itself.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.OrderDetail
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share

class GroupShareViewModel(val reposApi: ReposApi) : BaseViewModel() {
    fun getOrderDetail(id: String): LiveData<ResponseData<OrderDetail>> = emit {
        // apply returns the response unchanged, so the toast is only a side effect and a failed
        // response still reaches observers.
        reposApi.getOrderDetail(id).apply { isRequestSuccess(code).no { normalToast(msg) } }
    }

    fun getGroupExplanation(type: String): LiveData<ResponseData<String>> = emit {
        reposApi.getGroupExplanation(type).apply { isRequestSuccess(code).no { normalToast(msg) } }
    }

    fun getShare(id: String, type: String): LiveData<ResponseData<Share>> = emit {
        reposApi.getShare(id, type).apply { isRequestSuccess(code).no { normalToast(msg) } }
    }
}

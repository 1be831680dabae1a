/*
 * Exposes two ReposApi calls that take no caller input, VIP message and adding a GloryOrder, as
 * LiveData via emit. Each shows msg with infoToast depending on isRequestSuccess(code).
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.GloryOrder
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.VipMessage

class JoinVipViewModel(val reposApi: ReposApi) : BaseViewModel() {
    fun getVipMessage(): LiveData<ResponseData<VipMessage>> = emit {
        // Both methods pass the same fixed string argument, so callers cannot choose it, and apply
        // returns the response as is.
        reposApi.getVipMessage("").apply { isRequestSuccess(code).no { infoToast(msg) } }
    }

    fun addOrder(): LiveData<ResponseData<GloryOrder>> = emit {
        reposApi.addGloryOrder("").apply { isRequestSuccess(code).no { infoToast(msg) } }
    }
}

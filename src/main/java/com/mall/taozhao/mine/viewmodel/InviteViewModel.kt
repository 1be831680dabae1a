/*
 * Exposes one ReposApi call, invite info for a given page, as LiveData built by BaseViewModel's
 * emit.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Invite
import com.mall.taozhao.repos.bean.ResponseData

class InviteViewModel(val reposApi: ReposApi) : BaseViewModel() {
    fun getInviteInfo(page: String): LiveData<ResponseData<Invite>> = emit {
        // The toast keyed on isRequestSuccess(code) is a side effect; apply passes the unchanged
        // response to the LiveData, failed or not.
        reposApi.getInviteInfo(page).apply { isRequestSuccess(code).no { normalToast(msg) } }
    }
}

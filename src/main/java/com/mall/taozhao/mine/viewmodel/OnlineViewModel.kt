/*
 * Fetches a page of group-online data for the group in id, and toasts the server message when the
 * response code fails isRequestSuccess.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.GroupOnline
import com.mall.taozhao.repos.bean.ResponseData

class OnlineViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * The block's last expression, data, is what this function hands to emit, so callers get the
     * response whether or not the request succeeded.
     */
    fun getGroupOnline(page: String): LiveData<ResponseData<GroupOnline>> = emit {
        val data = reposApi.getGroupOnline(id, page)
        data.code.isRequestSuccess().no {
            data.msg.normalToast()
        }
        data
    }

    /**
     * Read when getGroupOnline's block runs, so set it before requesting a page.
     */
    var id = ""
}

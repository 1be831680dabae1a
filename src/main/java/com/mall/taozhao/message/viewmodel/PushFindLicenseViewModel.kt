/*
 * Fetches one find-license entry by id through ReposApi and exposes the response as LiveData via
 * BaseViewModel's emit.
 */
package com.mall.taozhao.message.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.EditFindLicense
import com.mall.taozhao.repos.bean.ResponseData

class PushFindLicenseViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun detailTrusts(id: String): LiveData<ResponseData<EditFindLicense>> =
        emit({
            val response = reposApi.detailTrusts(id)
            // On a non-success code the server message is toasted, yet the response is still
            // returned.
            response.code.isRequestSuccess() no { response.msg.infoToast() }
            response
        }, true)
}

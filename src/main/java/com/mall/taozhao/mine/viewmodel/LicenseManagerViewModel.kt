/*
 * Loads a paged Order response for a status through ReposApi inside emit; lookLicense does not
 * read the status LiveData and takes its values only as arguments.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Order
import com.mall.taozhao.repos.bean.ResponseData

class LicenseManagerViewModel(
    val reposApi: ReposApi
): BaseViewModel() {

    /**
     * 类型
     */
    var status = MutableLiveData<String>()

    fun lookLicense(status: String,page: String): LiveData<ResponseData<Order>> =
        emit {
            // apply returns the response itself, so the code check only adds a normalToast of msg.
            reposApi.lookLicense(status,page).apply { isRequestSuccess(code).no { normalToast(msg) } }
        }
}

/*
 * Loads paged MyLicense records through ReposApi inside emit; init seeds type with "license" and
 * page with "1", which callers pass in because getLicenseRecord reads only its arguments.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData

class LicenseRecordViewModel(
    val reposApi: ReposApi
): BaseViewModel() {

    /**
     * 类型，默认 license
     */
    var type = MutableLiveData<String>()

    /**
     * 页码
     */
    var page = MutableLiveData<String>()

    fun getLicenseRecord(type: String,page: String): LiveData<ResponseData<MyLicense>> =
        emit {
            // apply returns the response as is, whether or not the code check leads to a
            // normalToast.
            reposApi.getLicenseRecord(type,page).apply { isRequestSuccess(code).no { normalToast(msg) } }
        }


    init {
        type.value = "license"
        page.value = "1"
    }
}

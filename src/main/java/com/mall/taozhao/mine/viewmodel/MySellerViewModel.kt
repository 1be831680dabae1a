/*
 * Loads the seller's trust list as LiveData through emit, sending the current type and a nullable
 * status to ReposApi.getMyTrust and toasting msg in the no branch.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData

class MySellerViewModel(val reposApi: ReposApi) : BaseViewModel() {
    var type: MutableLiveData<String> = MutableLiveData()

    /**
     * Starts type at an empty string so the !! in getMyTrust does not throw before the UI sets a
     * value.
     */
    init {
        type.value = ""
    }

    fun getMyTrust(status: String?): LiveData<ResponseData<MyLicense>> = emit {
        reposApi.getMyTrust(type.value!!, status).apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }

}

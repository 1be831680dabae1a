/*
 * Submits a password change to ReposApi inside BaseViewModel's emit and exposes the response as
 * LiveData. Only its code and msg are read here.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData

class ChangePasswordViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun changePassword(
        password: String,
        newpassword: String,
        repassword: String
    ): LiveData<ResponseData<Any>> = emit {
        val data = reposApi.changePassword(password, newpassword, repassword)
        // On a failing code msg is toasted, but data is returned either way.
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }

}

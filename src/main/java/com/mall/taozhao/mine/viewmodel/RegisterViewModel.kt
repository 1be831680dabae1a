/*
 * Exposes the registration requests on ReposApi (SMS send, verification-code login and captcha
 * fetch) as LiveData, each one wrapped by emit.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.LoginUserInfo
import com.mall.taozhao.repos.bean.ResponseData
import okhttp3.ResponseBody

class RegisterViewModel(val reposApi: ReposApi) : BaseViewModel() {


    fun sendMsm(mobile: String, event: String, captcha: String): LiveData<ResponseData<Any>> = emit {
        // apply returns the ResponseData itself, so observers receive it whatever isRequestSuccess
        // says; the block only adds the infoToast side effect.
        reposApi.sendMsm(mobile, event, captcha)
            .apply { no(code.isRequestSuccess()) { infoToast(msg) } }
    }

    fun loginWithVerifyCode(mobile: String, captcha: String, invite: String, password: String?): LiveData<ResponseData<LoginUserInfo>> =
        emit {
            reposApi.loginWithVerifyCode(mobile, captcha, invite, password)
                .apply { no(code.isRequestSuccess()) { infoToast(msg) } }
        }

    fun loadCaptcha(): LiveData<ResponseBody> = emit {
        // The raw ResponseBody passes through with no code check and no toast.
        reposApi.loadCaptcha2()
    }
}

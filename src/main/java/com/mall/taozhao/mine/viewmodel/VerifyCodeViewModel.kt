/*
 * Logs a user in with mobile, captcha and invite code through ReposApi and returns the response as
 * LiveData built by emit. The message is toasted under a no check on the request code.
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

class VerifyCodeViewModel(private val mReposApi: ReposApi) : BaseViewModel() {
    fun loginWithVerifyCode(mobile:String,captcha:String,invitcode:String): LiveData<ResponseData<LoginUserInfo>> =
        emit {
            // The fourth argument to loginWithVerifyCode is passed as null.
            val data = mReposApi.loginWithVerifyCode(mobile,captcha,invitcode,null)
            no(data.code.isRequestSuccess()){
                data.msg.infoToast()
            }
            // The response is returned whatever its code, so observers see failed logins too and
            // must check the code themselves.
            data
        }

}

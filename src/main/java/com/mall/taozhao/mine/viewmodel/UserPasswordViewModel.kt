/*
 * Exposes password login as LiveData: doLoginWithPassword passes phone, password and remember
 * straight to ReposApi inside emit and returns the LoginUserInfo response.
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

class UserPasswordViewModel(private val mReposApi: ReposApi) : BaseViewModel() {

    /**
     * 账号密码登录
     */
    fun doLoginWithPassword(phone: String, password: String, remember: String): LiveData<ResponseData<LoginUserInfo>> {
        return emit {
            val login = mReposApi.doLoginWithPassword(phone, password, remember)
            // A failed result code only shows the server message as a toast, so callers still have
            // to check the code themselves.
            login.code.isRequestSuccess().no { login.msg.infoToast() }
            login
        }
    }

}

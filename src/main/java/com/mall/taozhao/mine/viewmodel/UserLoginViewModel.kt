/*
 * Wraps ReposApi calls for SMS sign-in in LiveData through emit: one sends a text code for a
 * mobile, event and captcha, and the other fetches the raw captcha body.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import okhttp3.ResponseBody

class UserLoginViewModel(private val mReposApi: ReposApi) : BaseViewModel() {

    /**
     * 发送短信
     */
    fun sendMsm(mobile: String, event: String, captcha: String): LiveData<ResponseData<Any>> {
        return emit {
            val msm = mReposApi.sendMsm(mobile, event, captcha)
            // When the result code is a failure, the server message is shown as a toast, but the
            // response is still returned.
            msm.code.isRequestSuccess().no { msm.msg.infoToast() }
            msm
        }
    }

    fun loadCaptcha(): LiveData<ResponseBody> {
        return emit {
            mReposApi.loadCaptcha2()
        }
    }

}

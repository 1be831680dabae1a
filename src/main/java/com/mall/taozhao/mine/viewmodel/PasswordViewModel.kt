/*
 * Backs a safe-password flow: it sends an SMS code to the stored mobile number, checks identity
 * with that number, and sets a new safe password. It also loads categories by parent id. Each
 * request shows the server message as a toast when the response code is not a success.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference

class PasswordViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Backed by the "PRE_MOBILE" preference, defaulting to empty. Each read returns the number
     * stored at call time.
     */
    var mobile: String by Preference("PRE_MOBILE", "")

    var identitySelect: Int = 0

    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> = emit({
        val result = reposApi.getAllCategory(pid)
        result.code.isRequestSuccess().no {
            result.msg.infoToast()
        }
        result
    }, false)

    /**
     * Returns nothing, so a failure surfaces only as a toast.
     */
    fun sendMsm() {
        launch {
            val result = reposApi.sendMsm(mobile, "safepwd", "")
            result.code.isRequestSuccess().no {
                result.msg.infoToast()
            }
        }
    }

    fun checkSafePassword(type: String, id_number: String, captcha: String): LiveData<ResponseData<Any>> =
        emit<ResponseData<Any>>({
            val result = reposApi.checkSafePassword(type, id_number, mobile, captcha)
            result.code.isRequestSuccess().no {
                result.msg.infoToast()
            }
            result
        })

    /**
     * The result is returned even on failure, so observers must check its code themselves.
     */
    fun setSafePassword(safe_code: String, confirm_code: String): LiveData<ResponseData<Any>> = emit<ResponseData<Any>>({
        val result = reposApi.safePassword(safe_code, confirm_code)
        result.code.isRequestSuccess().no {
            result.msg.infoToast()
        }
        result
    })
}

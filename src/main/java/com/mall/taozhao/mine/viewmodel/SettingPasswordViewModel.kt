/*
 * Exposes three ReposApi calls as LiveData through emit: sendMsm and resetPassword pass their
 * success check and an infoToast of data.msg to no before returning the ResponseData, while
 * loadCaptcha returns a raw body.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference
import okhttp3.ResponseBody

class SettingPasswordViewModel(var reposApi: ReposApi) : BaseViewModel() {

    /**
     * Read and written through the Preference delegate keyed PRE_MOBILE; this is separate from the
     * mobile parameter of sendMsm.
     */
    var mobile by Preference("PRE_MOBILE", "")

    /**
     * 发送短信验证码
     */
    fun sendMsm(mobile:String,event:String,captcha: String): LiveData<ResponseData<Any>>{
        return emit {
            val data=reposApi.sendMsm(mobile,event,captcha)
            no(data.code.isRequestSuccess(),{data.msg.infoToast()})
            return@emit data
        }
    }

    /**
     * 重置密码
     */
    fun resetPassword(phone:String,code:String,password: String): LiveData<ResponseData<Any>>{
        return emit {
            val data=reposApi.resetPassword(phone,code,password)
            no(data.code.isRequestSuccess(),{data.msg.infoToast()})
            return@emit data
        }
    }

    /**
     * 加载图形验证码
     */
    fun loadCaptcha(): LiveData<ResponseBody> {
        return emit {
            // There is no success check or toast here, so the caller receives the ResponseBody as
            // is and must read its content itself.
            reposApi.loadCaptcha2()
        }
    }
}

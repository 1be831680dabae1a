/*
 * Keeps the signed-in user's profile in preference-backed properties and wraps the account API
 * calls used by the profile screens. Logout, profile edit and photo upload each return a LiveData
 * built by emit. launchUserIndex runs only when logged in, writes the fetched index into the same
 * properties, updates the chat profile and posts a ReloadUserInfoEvent. hasPassword and
 * getPasswordDesc both read isPwd, so they reflect the last stored index.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ReloadUserInfoEvent
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.RetrofitUtils

import java.io.File

import org.greenrobot.eventbus.EventBus

class UserInfoViewModel(private val mReposApi: ReposApi) : BaseViewModel() {

    /**
     * 用户Id
     */
    var userId: String by Preference("PRE_USER_ID", "")

    /**
     * 手机号
     */
    var mobile: String by Preference("PRE_MOBILE", "")

    /**
     * 用户头像
     */
    var avatar: String by Preference("PRE_AVATAR", "")

    /**
     * 用户昵称
     */
    var nickname: String by Preference("PRE_NICKNAME", "")

    /**
     * 是否设置过密码，"1" 为已设置
     */
    var isPwd: String by Preference("PRE_USER_IS_PWD", "")

    /**
     * 用户用否是经纪人
     */
    private var isBroker: String by Preference("PRE_USER_IS_BROKER", "")

    /**
     * 是否已实名认证
     */
    private var isIdentity: String by Preference("PRE_USER_IS_IDENTITY", "")

    /**
     * 用户用否是vip
     */
    private var isVip: String by Preference("PRE_USER_IS_VIP", "")

    /**
     * 登出：请求失败时提示信息，成功时清除登录信息
     */
    fun doLogout(): LiveData<ResponseData<Any>> = emit {
        val result = mReposApi.doLogout("")
        // The block ends with result.apply, so emit receives the response itself whichever branch
        // runs.
        result.apply {
            // On a failed code, only the server message is toasted and the stored login data
            // stays; on success, the user preferences are cleared.
            code.isRequestSuccess().no {
                msg.infoToast()
            }.otherWise {
                // 清除登录信息
                Preference.clearUserPreference()
            }
        }
    }


    /**
     * 修改用户昵称和头像
     */
    fun changeUserInfo(nickName: String, avatar: String): LiveData<ResponseData<Any>> = emit { mReposApi.profile(nickName, avatar) }

    /**
     * 上传图片
     *
     * @param file 需要上传的图片
     */
    fun uploadPhoto(file: File): LiveData<ResponseData<UploadUrl>> {
        // The multipart body is built once, before emit, under the field name file[0]; the !!
        // below throws inside the emit block if it came back null.
        val requestBody = RetrofitUtils.toRequestBodyOfImage("file[0]", file)
        return emit {
            mReposApi.uploadPhotos(requestBody!!)
        }
    }

    /**
     * 是否设置过密码
     */
    fun hasPassword() = if (isPwd == "1") true else false

    /**
     * This uses the same isPwd == "1" test as hasPassword, so any other stored value, including
     * the empty default, gives the set-password label.
     */
    fun getPasswordDesc() = if (isPwd == "1") "修改密码" else "设置密码"


    /**
     * 已登录时请求用户主要信息并保存
     */
    fun launchUserIndex() {
        LoginUtils.isLogin().yes {
            launch {
                val result = mReposApi.getUserIndex("")
                // Flag and id fields are turned into strings to fit the String properties; isPwd
                // is later compared against "1".
                isPwd = result.data.is_pwd.toString()
                isIdentity = result.data.is_identity.toString()
                isBroker = result.data.is_broker.toString()
                isVip = result.data.is_vip.toString()
                userId = result.data.uid.toString()
                mobile = result.data.mobile
                avatar = result.data.avatar
                // Nickname and avatar are assigned before the chat call, so the chat profile gets
                // the freshly fetched values.
                nickname = result.data.nickname
                //聊天界面设置
                IMManager.getInstance().setUserInfo(nickname, avatar)

                // This is posted only after every field is saved, so subscribers that reread these
                // properties see the new values.
                EventBus.getDefault().post(ReloadUserInfoEvent())
            }
        }
    }

}

/*
 * Backs the user's "mine" screen with profile data kept in Preference-backed properties. When the
 * observed lifecycle reaches ON_CREATE, a logged-in user's index is fetched and its fields are
 * written to those properties, isLogin is set to true, and a connection-status listener is
 * registered. The service data is fetched and stored as JSON whether or not the user is logged in.
 * The VIP, license and center getters return LiveData that carries the response even on failure,
 * after showing a toast with its message.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.google.gson.Gson
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LogoutEvent
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Center
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.VipMessage
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.Preference

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

import org.greenrobot.eventbus.EventBus

class MineViewModel constructor(private val mReposApi: ReposApi) : BaseViewModel() {

    /**
     * Each of these properties reads and writes Preference storage under its key and defaults to
     * "" when the key is unset.
     */
    private var isPwd: String by Preference("PRE_USER_IS_PWD", "")
    private var isIdentity: String by Preference("PRE_USER_IS_IDENTITY", "")
    private var isBroker: String by Preference("PRE_USER_IS_BROKER", "")
    private var isStore: String by Preference("PRE_USER_IS_STORE", "")
    var userId: String by Preference("PRE_USER_ID", "")
    var mobile: String by Preference("PRE_MOBILE", "")
    var avatar: String by Preference("PRE_AVATAR", "")
    var nickname: String by Preference("PRE_NICKNAME", "")

    var isVip: String by Preference("PRE_USER_IS_VIP", "")
    var isSupremeVip: String by Preference("PRE_SUPREME_IS_VIP", "") //是否至尊版

    //是否登录
    val isLogin: MutableLiveData<Boolean> by lazy {
        // Seeded from LoginUtils.isLogin() on first access; launchUserIndex later only ever sets
        // it to true.
        MutableLiveData<Boolean>().apply {
            value = LoginUtils.isLogin()
        }
    }

    /**
     * Holds the JSON text written by getService.
     */
    var waiter by Preference("PRE_WAITER", "")

    /**
     * Runs only if this ViewModel has been added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        launchUserIndex()
    }

    private fun launchUserIndex() {
        // The login check gates only the user-index request and the listener; getService below
        // still runs for logged-out users.
        if (LoginUtils.isLogin()) {
            launch {
                val data = mReposApi.getUserIndex("")
                // Flags are stored as their toString() text, so a value of 1 is saved as "1".
                isPwd = data.data.is_pwd.toString()
                isIdentity = data.data.is_identity.toString()
                isBroker = data.data.is_broker.toString()
                isStore = data.data.is_stores.toString()
                isVip = data.data.is_vip.toString()
                userId = data.data.uid.toString()
                mobile = data.data.mobile
                avatar = data.data.avatar
                nickname = data.data.nickname
                isSupremeVip = data.data.supreme_vip.toString()
                isLogin.value = true
            }
            // Registered right after the launch starts, without waiting for the user-index request
            // to finish.
            initConnectStatusListener()
        }

        getService()
    }

    fun getVipMessage(): LiveData<ResponseData<VipMessage>> {
        return emit {
            val data = mReposApi.getVipMessage("")
            // A failed code only shows a toast; the response is still returned, so observers must
            // check the code themselves.
            isRequestSuccess(data.code).no {
                infoToast(data.msg)
            }
            data
        }
    }

    //设备下线监听
    private fun initConnectStatusListener() {
        RongIM.setConnectionStatusListener { connectionStatus ->
            if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                launch {
                    val data = mReposApi.doLogout("")
                    // If the logout request fails, only its message is shown and the stored
                    // preferences stay in place.
                    isRequestSuccess(data.code).no {
                        infoToast(data.msg)
                    }.otherwise {
                        Preference.clearUserPreference()
                        normalToast("您的账号已在其他设备登录,请重新登录")
                        EventBus.getDefault().post(LogoutEvent())
                    }
                }
            }
        }
    }

    /**
     * Calling this repeats the whole launchUserIndex path, so it also refetches the service data
     * and registers the listener again.
     */
    fun reloadUserInfo() {
        launch {
            launchUserIndex()
        }
    }

    fun getMyLicense(): LiveData<ResponseData<MyLicense>> {
        return emit {
            val data = mReposApi.getMyLicense("")
            isRequestSuccess(data.code).no {
                infoToast(data.msg)
            }
            data
        }
    }

    fun getCenter(): LiveData<ResponseData<Center>> {
        return emit {
            val data = mReposApi.getCenterData("")
            isRequestSuccess(data.code).no {
                infoToast(data.msg)
            }
            data
        }
    }


    private fun getService() {
        launch {
            // The local name shadows the property, so the property is written through
            // this@MineViewModel.
            val waiter = Gson().toJson(mReposApi.getService("").data)
            this@MineViewModel.waiter = waiter
        }
    }

}

/*
 * Looks up a user by id on a background coroutine, then publishes the first match to a LiveData
 * and updates the IM user-info cache. Observers read the result through geUserInfoData.
 */
package com.mall.taozhao.rong

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.ext.yes
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.MessageUserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FriendTask {

    private val userInfoData: MutableLiveData<MessageUserData> = MutableLiveData()

    /**
     * 请求获取用户数据
     */
    fun requestFriendInfo(userId: String) {
        // GlobalScope is tied to no lifecycle, so the request outlives its caller.
        GlobalScope.launch {
            try {
                //请求搜索的用户数据
                val userList = ReposService.getUser(userId, "").data
                // An empty result leaves both the LiveData and the cache unchanged.
                userList.isNotEmpty().yes {
                    //切换到UI线程
                    withContext(Dispatchers.Main) {
                        val user = userList.first()
                        userInfoData.value = user
                        IMManager.getInstance().updateUserInfoCache(
                            user.id.toString(),
                            user.nickname,
                            Uri.parse(user.avatar)
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed, and observers receive nothing.
                e.printStackTrace()
            }
        }
    }

    fun geUserInfoData(): MutableLiveData<MessageUserData> {
        return userInfoData
    }
}

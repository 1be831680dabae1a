/*
 * Fetches one user's profile from ReposService on a GlobalScope coroutine. When result.data is not
 * empty, it writes the first record's id, nickname and avatar into the IMManager user cache on the
 * main thread.
 */
package com.mall.taozhao.rong

import android.net.Uri
import com.mall.taozhao.ext.yes
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.repos.api.ReposService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserTask {
    fun updateUserInfo(userId: String) {
        GlobalScope.launch {
            // Any exception from the request or the cache update is caught and only printed, so
            // failures never leave the coroutine.
            try {
                val result = ReposService.getUser(userId, "")
                result.data.isNotEmpty().yes {
                    withContext(Dispatchers.Main) {
                        result.data.first().run {
                            // 刷新用户缓存数据
                            IMManager.getInstance().updateUserInfoCache(
                                id.toString(),
                                nickname,
                                Uri.parse(avatar)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

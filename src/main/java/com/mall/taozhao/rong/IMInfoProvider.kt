/*
 * Hooks RongIM's user and group lookups to background fetches: each registered callback passes the
 * id to a UserTask or GroupTask and returns null instead of data, with caching enabled by the true
 * flag.
 */
package com.mall.taozhao.rong

import android.content.Context
import com.mall.taozhao.App
import io.rong.imkit.RongIM
import io.rong.imlib.model.Group
import io.rong.imlib.model.UserInfo

class IMInfoProvider {

    private var userTask: UserTask? = null

    private var groupTask: GroupTask? = null


    public fun init() {
        // Tasks are built before registration because the ?. calls would otherwise skip any lookup
        // that arrives first.
        initTask()
        initInfoProvider(App.context)
    }

    private fun initTask() {
        userTask = UserTask()
        groupTask = GroupTask()
    }

    private fun initInfoProvider(context: Context) {
        // Both providers return null and load the info asynchronously
        RongIM.setUserInfoProvider({ id ->
            updateUserInfo(id)
            null
        }, true)
        RongIM.setGroupInfoProvider({ id ->
            updateGroupInfo(id)
            null
        }, true)
    }

    private fun updateUserInfo(id: String) {
        userTask?.updateUserInfo(id)
    }

    private fun updateGroupInfo(id: String) {
        groupTask?.requestGroupInfo(id) {

        }
    }


}

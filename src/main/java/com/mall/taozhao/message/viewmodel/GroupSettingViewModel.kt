/*
 * Backs a group settings screen: request methods wrap a ReposApi call in emit, toast the server
 * message when the code check fails and return the response, while refresh, quit and dismiss go
 * through a GroupTask whose LiveData is exposed. Methods without an id parameter read the id
 * field, so set it first.
 */
package com.mall.taozhao.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.GroupInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.rong.GroupTask

/**
 * description ：群设置的viewModel
 */
class GroupSettingViewModel(val reposApi: ReposApi): BaseViewModel() {

    //群id
    var id = ""
    var uid = ""
    var isGroupOwner = MutableLiveData<Boolean>()

    //获取聊天的具体信息
    val groupInfoData: MutableLiveData<GroupInfo>
        get() = groupTask.groupInfoData


    /**
     * 获取群信息
     * @param id
     */
    fun getGroupInfo(id: String) = emit {
        val data = reposApi.getGroupInfo(id)
        // The response is returned even when the check fails, so callers must still check its
        // code.
        data.code.isRequestSuccess().no { normalToast(data.msg) }
        data
    }

    /**
     * 添加移除群成员
     * @id 群组id
     * @uid 群成员id
     */
    fun removeOrAddMember(id: String, uid: String) = emit {
        val data = reposApi.quitGroup(id, uid)
        data.code.isRequestSuccess().no { normalToast(data.msg) }
        data
    }

    /**
     * 群主转让群
     * @id 群组id
     * @uid 群成员id
     */
    fun groupTransfer(id: String, uid: String)= emit {
        val data = reposApi.groupTransfer(id, uid)
        data.code.isRequestSuccess().no { normalToast(data.msg) }
        data
    }

    /**
     * 更改群信息
     * @name 群昵称
     * @pictures 群头像
     * @nickname 我的群备注
     */
    fun updateGroupInfo(pictures: String, name: String, nickname: String) = emit {
        // Uses the id field rather than a parameter.
        val data = reposApi.upGroup(id, pictures, name, nickname)
        data.code.isRequestSuccess().no { normalToast(data.msg) }
        data
    }

    fun getIsQuiteGroup(): MutableLiveData<Boolean> = groupTask.isQuitGroup
    fun getIsDismissGroup(): MutableLiveData<Boolean> = groupTask.isDismissGroup

    /**
     * The LiveData getters read this var on each call, so replacing it changes what later callers
     * receive.
     */
    var groupTask = GroupTask()

    fun refreshGroupInfoAndCache() {
        // The empty callback means this method does nothing itself with the result.
        groupTask.requestGroupInfo(id, block = {})
    }

    fun quiteGroup() {
        groupTask.quitGroup(id)
    }

    fun dismissGroup() {
        groupTask.disMissGroup(id)
    }

}

/*
 * Backs a contact-search screen: fetches recent contacts or keyword matches, and sends the users
 * in selectList as a new group or as new members of a group. Each call wraps a ReposApi request in
 * BaseViewModel's emit, and selectList must be filled before either group call.
 */
package com.mall.taozhao.message.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ChatGroup
import com.mall.taozhao.repos.bean.MessageUser
import com.mall.taozhao.repos.bean.MessageUserData
import com.mall.taozhao.repos.bean.ResponseData
import org.json.JSONArray

class SearchClientViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Users picked on the screen; only their ids are sent, in list order, by the two group
     * methods.
     */
    var selectList: MutableList<MessageUserData> = ArrayList()
    var recentList: List<MessageUserData> = ArrayList()
    var mergeList: MutableList<MessageUserData> = ArrayList()


    /**
     * 获取最近联系人
     */
    fun getMessageUser(): LiveData<ResponseData<MessageUser>> = emit({
        val response = reposApi.getMessageUser("")
        response.code.isRequestSuccess() no { response.msg.normalToast() }
        response
    })

    fun getUserInfo(keyword: String): LiveData<ResponseData<List<MessageUserData>>> = emit({
        val response = reposApi.getUser("", keyword)
        response.code.isRequestSuccess() no { response.msg.normalToast() }
        response
    })

    /**
     * 创建群聊
     * @param picture [String] 群聊头像
     */
    fun createGroup(picture: String): LiveData<ResponseData<ChatGroup>>? =
        selectList.isNotEmpty().yes {
            // Each selected id is appended to a JSON array, so three picks give a three-element
            // array sent as one string.
            val jsonArray = JSONArray()
            selectList.forEach { jsonArray.put(it.id) }
            emit({
                val response = reposApi.createGroup(jsonArray.toString(), picture)
                response.code.isRequestSuccess() no { response.msg.normalToast() }
                response
            })
        }.otherwise {
            // No request is made with nothing selected; the null return tells the caller nothing
            // was sent.
            null
        }

    /**
     * 新增群聊成员
     */
    fun addMemberToGroup(id: String): LiveData<ResponseData<Any>>? =
        selectList.isNotEmpty().yes {
            val jsonArray = JSONArray()
            selectList.forEach { jsonArray.put(it.id) }
            emit({
                // Unlike createGroup, the group id goes first and the member array second.
                val response = reposApi.addGroupMember(id, jsonArray.toString())
                response.code.isRequestSuccess() no { response.msg.normalToast() }
                response
            })
        }.otherwise {
            null
        }
}

/*
 * Backs a conversation screen: the caller sets conversationType and id, then each resume asks
 * friendTask or groupTask to load the peer's or group's info, and getTile and getIsGroupOwner map
 * that info into LiveData for the view. Voice files are uploaded through reposApi, and a returned
 * URL can then be passed to identifyVoice.
 */
package com.mall.taozhao.message.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Transformations

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.rong.FriendTask
import com.mall.taozhao.rong.GroupTask
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.RetrofitUtils

import io.rong.imlib.model.Conversation

import java.io.File

import okhttp3.MultipartBody

class ConversationViewModel(var reposApi: ReposApi) : BaseViewModel() {

    var userId by Preference("PRE_USER_ID", "")

    private var groupTask = GroupTask()
    private var friendTask = FriendTask()
    var conversationType: Conversation.ConversationType? = null

    var id: String = ""
    var title: String = ""

    /**
     * The branch is chosen once, when this is called, so conversationType must already be set; any
     * type other than PRIVATE or GROUP yields null.
     */
    fun getTile(): LiveData<String>? {
        return when (conversationType) {
            Conversation.ConversationType.PRIVATE -> {
                Transformations.map(friendTask.geUserInfoData()) {
                    it.nickname
                }
            }

            Conversation.ConversationType.GROUP -> {
                Transformations.map(groupTask.groupInfoData) {
                    it.title
                }
            }

            else -> null
        }
    }

    /**
     * Null outside group chats; otherwise emits true when the loaded group's uid equals the stored
     * user id.
     */
    fun getIsGroupOwner(): LiveData<Boolean>? {
        if (conversationType != Conversation.ConversationType.GROUP)
            return null

        return Transformations.map(groupTask.groupInfoData) {
            it.uid == userId.toInt()
        }
    }

    fun uploadVoice(file: File): LiveData<ResponseData<UploadUrl>> {
        val part = RetrofitUtils.toRequestBodyOfImage("file[0]", file)
        return emit {
            reposApi.uploadPhotos(part!!)
        }
    }

    fun identifyVoice(url: String): LiveData<ResponseData<String>> {
        return emit {
            reposApi.identifyVoice(url, "8000", "amr")
        }
    }

    /**
     * Runs on every resume and re-requests info for id, so the mapped title and owner flag
     * refresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        when (conversationType) {
            Conversation.ConversationType.PRIVATE -> {
                friendTask.requestFriendInfo(id)
            }

            Conversation.ConversationType.GROUP -> {
                groupTask.requestGroupInfo(id) {}
            }

            else -> {}
        }
    }


}

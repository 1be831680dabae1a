/*
 * Fetches a group's details and performs quit and dismiss actions for it, each on a background
 * coroutine that switches to the main thread to publish results. requestGroupInfo hands the member
 * list to a callback, posts the info through LiveData and refreshes the IM name caches. quitGroup
 * and disMissGroup clear the local group conversation only when the response code counts as
 * success, then set their flag. Any exception is printed and nothing is posted, so observers
 * simply receive no update.
 */
package com.mall.taozhao.rong

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.GroupInfo
import com.mall.taozhao.repos.bean.MessageUserData
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupTask {

    val groupInfoData = MutableLiveData<GroupInfo>()

    /**
     * Set to true only after a successful quit; nothing here ever sets it to false.
     */
    val isQuitGroup = MutableLiveData<Boolean>()

    val isDismissGroup = MutableLiveData<Boolean>()

    fun requestGroupInfo(groupId: String, block: (List<MessageUserData>) -> Unit) {
        GlobalScope.launch {
            try {
                val groupInfo = ReposService.getGroupInfo(groupId).data
                // The LiveData value setter must run on the main thread, hence the switch before
                // posting.
                withContext(Dispatchers.Main) {
                    block(groupInfo.member)
                    groupInfoData.value = groupInfo

                    if (groupInfo != null) {
                        // A null picture is parsed from an empty string, so the cache always
                        // receives a Uri object.
                        IMManager.getInstance().updateGroupInfoCache(
                            groupId,
                            groupInfo.title,
                            Uri.parse(groupInfo.pictures ?: "")
                        )

                        // Each member is cached under its id converted to a string, paired with
                        // its nickname.
                        for (member in groupInfo.member) {
                            IMManager.getInstance()
                                .updateGroupMemberInfoCache(groupId, member.id.toString(), member.nickname)
                        }
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun quitGroup(groupId: String) {

        GlobalScope.launch {
            try {
                val response = ReposService.quitGroup(groupId, "")
                withContext(Dispatchers.Main) {
                    if (isRequestSuccess(response.code)) {
                        // The local conversation is cleared before the flag is set, so observers
                        // react to an already emptied chat.
                        IMManager.getInstance()
                            .clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP)
                        isQuitGroup.value = true
                        Success(Unit)
                    } else {
                        OtherWise
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun disMissGroup(groupId: String) {
        GlobalScope.launch {
            try {
                val response = ReposService.dismissGroup(groupId)
                withContext(Dispatchers.Main) {
                    if (isRequestSuccess(response.code)) {
                        IMManager.getInstance()
                            .clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP)
                        isDismissGroup.value = true
                        Success(Unit)
                    } else {
                        OtherWise
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}

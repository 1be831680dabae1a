/*
 * Exposes two chat API calls: loading a room's message history as LiveData, and sending a plain
 * text message.
 */
package com.mall.taozhao.message.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ChatContent
import com.mall.taozhao.repos.bean.ResponseData

class ChatViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getMsgByRoomId(roomId: String): LiveData<ResponseData<MutableList<ChatContent>>> = emit {

        // Requests page "1" with "20" items, then rebuilds the response with data copied into a
        // mutable list, keeping code and msg.
        reposApi.getMsgByRoomId(roomId, "1", "20").run { ResponseData(code, msg, data.toMutableList()) }
    }

    fun sendMessage(message: String, to_uid: String) {
        launch {
            reposApi.chatMessage("text", "", message, to_uid).also {
                no(isRequestSuccess(it.code)) {
                    // The toast shows the text that was sent, not the server's msg.
                    infoToast(message)
                }
            }
        }
    }
}

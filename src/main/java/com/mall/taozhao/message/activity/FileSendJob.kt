/*
 * Sends the file at uri to every id in activity.qunIdList as a group chat, then to every id in
 * activity.singleIdList as a private chat, one send at a time, and shows a success toast on the
 * main thread after both lists are walked.
 */
package com.mall.taozhao.message.activity

import android.net.Uri
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.message.IMManager
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * 开始发送文件到所选的群和单聊
 */
 internal class FileSendJob(private val activity: BulkAssistantActivity,private val uri: Uri){
    suspend fun run() {
        flow<Int> {
            activity.qunIdList.forEach {
                emit(it)
            }
        }.flowOn(Dispatchers.IO)
            .onEach { delay(200) }
            .collect {
                IMManager.getInstance().sendFileMessageToTargetUser(uri, it, Conversation.ConversationType.GROUP)
            }
        // Private sends start only after every group id has been collected.
        flow<Int> {
            activity.singleIdList.forEach {
                emit(it)
            }
        }.flowOn(Dispatchers.IO)
            .onEach { delay(200) }
            .collect {
                IMManager.getInstance().sendFileMessageToTargetUser(uri, it, Conversation.ConversationType.PRIVATE)
            }
        // The toast follows both loops, so it appears once, after the last send call returns.
        withContext(Dispatchers.Main) {
            normalToast("发送成功")
        }
    }
}

/*
 * Sends the selected Rong IM files to each group id, then to each private-chat id held by the
 * activity, one recipient at a time. It then shows a success toast on the main thread. It must be
 * called from a coroutine, and every group send finishes before any private send begins.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.ext.normalToast
import io.rong.imkit.model.FileInfo
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * 从融云获取文件
 */
internal class BulkAssistantFetchFileFromRong(
    private val activity: BulkAssistantActivity,
    private val selectedFileInfos: HashSet<FileInfo>
) {
    suspend operator fun invoke() {
        flow {
            activity.qunIdList.forEach {
                emit(it)
            }
        }.flowOn(Dispatchers.IO).onEach {
            // Because this pause sits after flowOn, it runs in the caller's context. With two
            // groups, the first send starts after 200 ms and the second after a further 200 ms
            // plus the first send's time.
            delay(200L)
        }.collect {
            activity.sendFileToUser(selectedFileInfos, it, Conversation.ConversationType.GROUP)
        }
        flow {
            activity.singleIdList.forEach {
                emit(it)
            }
        }.flowOn(Dispatchers.IO).onEach {
            delay(200L)
        }.collect {
            activity.sendFileToUser(selectedFileInfos, it, Conversation.ConversationType.PRIVATE)
        }
        // The caller's dispatcher is unknown here, so the toast is moved to Main explicitly.
        withContext(Dispatchers.Main) {
            normalToast("发送成功")
        }
    }
}

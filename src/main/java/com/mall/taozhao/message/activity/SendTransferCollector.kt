/*
 * Sends the view model's stored message to each collected id as a group conversation. The message
 * must be non-null before collection starts, or the assertion throws.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.message.IMManager
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.flow.FlowCollector

internal class SendTransferCollector(private val activity: BulkAssistantActivity) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        IMManager.getInstance().sendMessageToTargetUser(
            activity.assistantViewModel.message!!,
            value,
            Conversation.ConversationType.GROUP
        )
    }
}

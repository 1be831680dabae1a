/*
 * Sends the assistant view model's current message to each emitted id, as a private conversation
 * through the IM manager.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.message.IMManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.flow.FlowCollector

class SendTransferMessageCollector(private val activity: BulkAssistantActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // message is asserted non-null, so it must be set before the flow collects, or emit
        // throws.
        IMManager.getInstance().sendMessageToTargetUser(activity.assistantViewModel.message!!,
            value, Conversation.ConversationType.PRIVATE)
    }

}

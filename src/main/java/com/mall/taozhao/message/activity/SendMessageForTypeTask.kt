/*
 * Runs a bulk send in two stages. Ids from the activity's group list go first, then ids from its
 * single list; each id is delayed 200 ms and then sent. A toast is shown on the main thread once
 * both flows finish.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.ext.AssistantMessageType
import com.ypx.imagepicker.bean.ImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

internal class SendMessageForTypeTask(
    private val activity: BulkAssistantActivity,
    private val assistantMessageType: AssistantMessageType,
    private val text: String,
    private val imageItems: ArrayList<ImageItem>?
) : suspend CoroutineScope.() -> Unit {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // flowOn moves only the id emission onto the IO dispatcher, while the delay and the send
        // run in the caller's context.
        flow(QunIdFlow(activity))
            .flowOn(Dispatchers.IO)
            .onEach(QunDelayAction())
            .collect(SendMessageCollector(assistantMessageType, text, imageItems))
        // Starts only after the first flow has completed, because collect suspends until then.
        flow(SingleIdFlow(activity))
            .flowOn(Dispatchers.IO)
            .onEach(SingleDelayAction())
            .collect(SendMessageForTypeCollector(assistantMessageType, text,imageItems))
        withContext(Dispatchers.Main, SendTransferDoneToast())
    }
}

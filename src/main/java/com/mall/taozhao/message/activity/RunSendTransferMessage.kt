/*
 * Runs two collections in turn. The second starts only after the first completes, because collect
 * suspends until its flow ends. Each emitted value first goes through its delay action and is then
 * passed to the collector. After both finish, the done toast runs on the main thread.
 */
package com.mall.taozhao.message.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

@OptIn(InternalCoroutinesApi::class)
suspend fun BulkAssistantActivity.runSendTransferMessage() {

    // flowOn moves only the upstream flow block to IO. onEach and collect stay in the caller's
    // context.
    flow(QunIdFlow(this))
        .flowOn(Dispatchers.IO)
        .onEach(QunDelayAction())
        .collect(SendTransferCollector(this))
    flow(SingleIdFlow(this))
        .flowOn(Dispatchers.IO)
        .onEach(SingleDelayAction())
        .collect(SendTransferMessageCollector(this))
    withContext(Dispatchers.Main, SendTransferDoneToast())

}

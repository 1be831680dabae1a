package com.mall.taozhao.message.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * The steps run in order: ids are collected fully before any message is sent, and the finish step
 * runs on the main thread only after both flows complete.
 */
suspend fun BulkAssistantActivity.runSendTransferMessage() {

    // flowOn moves only the source onto the IO dispatcher; onEach and collect run in the caller's
    // context.
    flow(TransferIdSource(this))
        .flowOn(Dispatchers.IO)
        .onEach(TransferIdLog())
        .collect(TransferIdCollector(this))
    flow(TransferMessageSource(this))
        .flowOn(Dispatchers.IO)
        .onEach(TransferMessageLog())
        .collect(SendTransferMessageCollector(this))
    withContext(Dispatchers.Main, TransferFinish())

}

/*
 * Emits each id from the activity's qunIdList, in list order, into whichever collector runs this
 * block.
 */
package com.mall.taozhao.message.activity

import kotlinx.coroutines.flow.FlowCollector

internal class QunIdFlow(private val activity: BulkAssistantActivity) :
    suspend FlowCollector<Int>.() -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        activity.qunIdList.forEach { collector.emit(it) }
    }
}

/*
 * Emits each id from the activity's singleIdList in order, suspending on every emit until the
 * collector has handled it.
 */
package com.mall.taozhao.message.activity

import kotlinx.coroutines.flow.FlowCollector

internal class SingleIdFlow(private val activity: BulkAssistantActivity) :
    suspend FlowCollector<Int>.() -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        activity.singleIdList.forEach{collector.emit(it)}
    }
}

/*
 * Emits every id in activity.qunIdList, in list order, to the receiving collector.
 */
package com.mall.taozhao.message.activity

import kotlinx.coroutines.flow.FlowCollector

// 需要发送的 group --- 列表
suspend inline fun FlowCollector<Int>.emitQunIds(activity: BulkAssistantActivity) {
    for (i in activity.qunIdList) {
        emit(i)
    }
}

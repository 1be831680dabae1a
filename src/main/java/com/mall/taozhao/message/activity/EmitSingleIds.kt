package com.mall.taozhao.message.activity

import kotlinx.coroutines.flow.FlowCollector

// 需要 发送 的 single  --- id 列表
suspend inline fun FlowCollector<Int>.emitSingleIds(activity: BulkAssistantActivity) {
    // Emits single-user ids in list order; an empty list emits nothing.
    for (i in activity.singleIdList) {
        emit(i)
    }
}

package com.mall.taozhao.message.activity

import kotlinx.coroutines.delay

// 利用协程 做 发消息 的 时候的 延时发送
suspend inline fun sendDelay5() {
    // Same 200 ms pause as sendDelay2, used as the delay when sending messages.
    delay(200)
}

package com.mall.taozhao.message.activity

import kotlinx.coroutines.delay

// 利用 协程 做 延迟 发消息
suspend inline fun sendDelay2() {
    // Waits 200 ms between sends so messages are spaced out.
    delay(200)
}

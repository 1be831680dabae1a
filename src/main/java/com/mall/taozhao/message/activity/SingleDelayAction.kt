/*
 * Suspends 200 milliseconds for each single-chat id to space out consecutive sends.
 */
package com.mall.taozhao.message.activity

import kotlinx.coroutines.delay

internal class SingleDelayAction : suspend (Int) -> Unit {
    override suspend fun invoke(id: Int) {
        delay(200)
    }
}

/*
 * Suspends for 200 milliseconds for each group id, ignoring the id itself.
 */
package com.mall.taozhao.message.activity

import kotlinx.coroutines.delay

internal class QunDelayAction : suspend (Int) -> Unit {
    override suspend fun invoke(id: Int) {
        delay(200)
    }
}

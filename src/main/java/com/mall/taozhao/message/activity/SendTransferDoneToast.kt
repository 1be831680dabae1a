/*
 * Shows a fixed toast; SendMessageForTypeTask runs it on the main dispatcher after all sending
 * ends.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.ext.normalToast
import kotlinx.coroutines.CoroutineScope

internal class SendTransferDoneToast : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        normalToast("发送成功")
    }
}

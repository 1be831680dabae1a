// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by any
// registry: it hands shares to the DingTalk app, which is absent here, so a share is not sent.
package com.android.dingtalk.share.ddsharemodule

import android.content.Context
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD

object DDShareApiFactory {
    fun createDDShareApi(context: Context?, appId: String, logEnabled: Boolean): IDDShareApi =
        object : IDDShareApi {
            override fun sendReq(req: SendMessageToDD.Req) = false
        }
}

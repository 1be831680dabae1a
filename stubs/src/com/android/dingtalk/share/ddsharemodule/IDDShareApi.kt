// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by any
// registry: it hands shares to the DingTalk app, which is absent here, so a share is not sent.
package com.android.dingtalk.share.ddsharemodule

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD

interface IDDShareApi {
    /** false: the request was not handed to the app. */
    fun sendReq(req: SendMessageToDD.Req): Boolean
}

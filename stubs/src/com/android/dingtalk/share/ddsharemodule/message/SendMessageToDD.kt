// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by any
// registry: it hands shares to the DingTalk app, which is absent here, so a share is not sent.
package com.android.dingtalk.share.ddsharemodule.message

class SendMessageToDD {
    class Req {
        var mMediaMessage: DDMediaMessage? = null
    }
}

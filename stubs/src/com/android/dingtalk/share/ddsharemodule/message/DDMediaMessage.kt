// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by any
// registry: it hands shares to the DingTalk app, which is absent here, so a share is not sent.
package com.android.dingtalk.share.ddsharemodule.message

import android.graphics.Bitmap

class DDMediaMessage {
    var mMediaObject: DDWebpageMessage? = null
    var mTitle: String? = null
    var mContent: String? = null
    private var thumbImage: Bitmap? = null

    fun setThumbImage(bitmap: Bitmap) {
        thumbImage = bitmap
    }
}

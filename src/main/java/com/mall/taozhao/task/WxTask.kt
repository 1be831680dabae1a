/*
 * Startup task that creates a WeChat API object for the app context and registers the app ID with
 * WeChat.
 */
package com.mall.taozhao.task

import com.mall.lanuchstart.starter.task.Task
import com.mall.taozhao.App
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxTask : Task() {
    override fun run() {
        // Passes the same ID string to both calls. The true argument asks the SDK to check the app
        // signature.
        val api: IWXAPI =
            WXAPIFactory.createWXAPI(App.context, "WX_APP_ID_PLACEHOLDER", true)
        api.registerApp("WX_APP_ID_PLACEHOLDER")
    }

}

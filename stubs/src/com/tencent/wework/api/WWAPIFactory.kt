// Stand-in for the WeWork open SDK (com.tencent.wework.api), not served by any registry: it hands
// messages to the WeWork app, which is absent here, so it answers as with the app not installed.
package com.tencent.wework.api

import android.content.Context
import com.tencent.wework.api.model.WWMediaLink

object WWAPIFactory {
    fun createWWAPI(context: Context?): IWWAPI = object : IWWAPI {
        override fun registerApp(schema: String) = false

        override fun sendMessage(message: WWMediaLink) = false
    }
}

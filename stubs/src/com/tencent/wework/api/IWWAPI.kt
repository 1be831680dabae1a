// Stand-in for the WeWork open SDK (com.tencent.wework.api), not served by any registry: it hands
// messages to the WeWork app, which is absent here, so it answers as with the app not installed.
package com.tencent.wework.api

import com.tencent.wework.api.model.WWMediaLink

interface IWWAPI {
    fun registerApp(schema: String): Boolean
    fun sendMessage(message: WWMediaLink): Boolean
}

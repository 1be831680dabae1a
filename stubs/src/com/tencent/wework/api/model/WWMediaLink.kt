// Stand-in for the WeWork open SDK (com.tencent.wework.api), not served by any registry: it hands
// messages to the WeWork app, which is absent here, so it answers as with the app not installed.
package com.tencent.wework.api.model

class WWMediaLink {
    var thumbUrl: String? = null
    var webpageUrl: String? = null
    var title: String? = null
    var description: String? = null
    var appPkg: String? = null
    var appName: String? = null
    var appId: String? = null
    var agentId: String? = null
}

// Stand-in for Rong IM's RongPushClient (io.rong.push): the vendor push services are absent on this host, so there is
// no HMS Core to update and the call does nothing.
package io.rong.push

import android.app.Activity

object RongPushClient {
    fun resolveHMSCoreUpdate(activity: Activity) {}
}

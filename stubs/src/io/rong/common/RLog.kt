// Stand-in for Rong IM's RLog (io.rong.common): the IM SDK is not available here; writes to android.util.Log.
package io.rong.common

import android.util.Log

object RLog {
    fun e(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }
}

// Stand-in for Rong IM's MessageContent (io.rong.imlib.model): the cloud IM service cannot be reached from here; the
// base of every message body, encoded as JSON bytes as the app's own PushMessage does.
package io.rong.imlib.model

import android.os.Parcelable
import org.json.JSONObject

abstract class MessageContent : Parcelable {
    abstract fun encode(): ByteArray?

    protected fun json(vararg fields: Pair<String, Any?>): ByteArray =
        JSONObject(fields.filter { it.second != null }.associate { it.first to it.second.toString() }).toString().toByteArray()
}

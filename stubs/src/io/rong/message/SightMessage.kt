// Stand-in for Rong IM's SightMessage (io.rong.message): the cloud IM service cannot be reached from here; a short
// video body of the in-process RongIM, pointing at the local file.
package io.rong.message

import android.net.Uri
import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class SightMessage(var localPath: Uri, var duration: Int) : MessageContent() {
    override fun encode() = json("localPath" to localPath, "duration" to duration)

    companion object {
        fun obtain(localPath: Uri, duration: Int) = SightMessage(localPath, duration)
    }
}

// Stand-in for Rong IM's VoiceMessage (io.rong.message): the cloud IM service cannot be reached from here; a voice
// body of the in-process RongIM, pointing at the local recording.
package io.rong.message

import android.net.Uri
import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class VoiceMessage(var uri: Uri, var duration: Int) : MessageContent() {
    override fun encode() = json("uri" to uri, "duration" to duration)

    companion object {
        fun obtain(uri: Uri, duration: Int) = VoiceMessage(uri, duration)
    }
}

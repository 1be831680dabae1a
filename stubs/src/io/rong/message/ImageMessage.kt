// Stand-in for Rong IM's ImageMessage (io.rong.message): the cloud IM service cannot be reached from here; a picture
// body of the in-process RongIM, pointing at the local file (nothing is uploaded).
package io.rong.message

import android.net.Uri
import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class ImageMessage(var localUri: Uri) : MessageContent() {
    override fun encode() = json("localUri" to localUri)

    companion object {
        fun obtain(localUri: Uri) = ImageMessage(localUri)
    }
}

// Stand-in for Rong IM's TextMessage (io.rong.message): the cloud IM service cannot be reached from here; a text body
// of the in-process RongIM.
package io.rong.message

import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class TextMessage(var content: String) : MessageContent() {
    override fun encode() = json("content" to content)

    companion object {
        fun obtain(text: String) = TextMessage(text)
    }
}

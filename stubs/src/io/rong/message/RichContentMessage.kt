// Stand-in for Rong IM's RichContentMessage (io.rong.message): the cloud IM service cannot be reached from here; a
// card body (title, text, picture, link) of the in-process RongIM.
package io.rong.message

import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class RichContentMessage(var title: String, var content: String, var imgUrl: String, var url: String?) : MessageContent() {
    override fun encode() = json("title" to title, "content" to content, "imgUrl" to imgUrl, "url" to url)

    companion object {
        fun obtain(title: String, content: String, imgUrl: String, url: String?) = RichContentMessage(title, content, imgUrl, url)
    }
}

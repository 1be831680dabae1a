// Stand-in for Rong IM's Message (io.rong.imlib.model): the cloud IM service cannot be reached from here; a message
// of the in-process store (see RongIM), parcelable so that screens can hand it on.
package io.rong.imlib.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Message(
    var targetId: String = "",
    var conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
    var content: MessageContent? = null,
    var senderUserId: String? = null,
    var messageDirection: MessageDirection = MessageDirection.SEND,
    var messageId: Int = 0,
    var sentTime: Long = 0
) : Parcelable {
    enum class MessageDirection { SEND, RECEIVE }

    companion object {
        fun obtain(targetId: String, type: Conversation.ConversationType, content: MessageContent?) =
            Message(targetId, type, content)
    }
}

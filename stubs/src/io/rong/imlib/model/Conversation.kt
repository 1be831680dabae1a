// Stand-in for Rong IM's Conversation (io.rong.imlib.model): the cloud IM service cannot be reached from here, so
// RongIM keeps conversations in process; this is one entry of that store.
package io.rong.imlib.model

class Conversation(val conversationType: ConversationType, val targetId: String) {
    var isTop = false
    var notificationStatus = ConversationNotificationStatus.NOTIFY
    var unreadMessageCount = 0
    var latestMessage: MessageContent? = null
    var sentTime = 0L

    enum class ConversationType(val value: Int) {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        /** Lower-case name, as used in conversation URIs ("private", "group"...). */
        fun getName() = name.lowercase()
    }

    enum class ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }
}

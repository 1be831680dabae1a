// Stand-in for Rong IM's RongIM (io.rong.imkit): the cloud IM service cannot be reached from here, so this is a local
// in-process IM. It keeps conversations, their messages, unread counts, mute and pin settings and the user/group info
// cache; sending stores the message in its conversation and tells the listeners and unread observers; messages from
// others come in through insertIncomingMessage. connect() needs no network: any non-empty token connects. All store
// work and callbacks run on the main thread.
package io.rong.imkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationNotificationStatus
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Group
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.FileMessage
import io.rong.message.ImageMessage
import io.rong.message.LocationMessage
import io.rong.message.RichContentMessage
import io.rong.message.SightMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

class RongIM private constructor() {
    fun interface UserInfoProvider {
        fun getUserInfo(userId: String): UserInfo?
    }

    fun interface GroupInfoProvider {
        fun getGroupInfo(groupId: String): Group?
    }

    fun interface OnReceiveMessageListener {
        fun onReceived(message: Message, left: Int): Boolean
    }

    fun interface OnSendMessageListener {
        fun onSent(message: Message)
    }

    fun interface UnReadMessageObserver {
        fun onCountChanged(count: Int)
    }

    interface ConversationClickListener {
        fun onUserPortraitClick(context: Context?, conversationType: ConversationType?, userInfo: UserInfo?, targetId: String?): Boolean
        fun onUserPortraitLongClick(context: Context?, conversationType: ConversationType?, userInfo: UserInfo?, targetId: String?): Boolean
        fun onMessageClick(context: Context?, view: View?, message: Message?): Boolean
        fun onMessageLinkClick(context: Context?, link: String?, message: Message?): Boolean
        fun onMessageLongClick(context: Context?, view: View?, message: Message?): Boolean
    }

    private val main = Handler(Looper.getMainLooper())
    /**
     * Conversations, messages and the user and group caches live only in these in-memory maps, so
     * they are gone when the process ends, unlike the real SDK, which keeps messages in a local
     * database.
     */
    private val conversations = LinkedHashMap<String, Conversation>()
    private val messages = HashMap<String, MutableList<Message>>()
    private val users = HashMap<String, UserInfo>()
    private val groups = HashMap<String, Group>()
    private val groupNicknames = HashMap<String, String>()
    private val asked = HashSet<String>()
    private val unreadObservers = ArrayList<Pair<UnReadMessageObserver, Array<out ConversationType>>>()
    private var lastMessageId = 0
    private var status = ConnectionStatus.UNCONNECTED
    private var userInfoProvider: UserInfoProvider? = null
    private var groupInfoProvider: GroupInfoProvider? = null
    private var cacheInfo = true
    private var connectionStatusListener: RongIMClient.ConnectionStatusListener? = null
    private var receiveListener: OnReceiveMessageListener? = null
    private var sendListener: OnSendMessageListener? = null
    private val messageTypes = hashSetOf<Class<out MessageContent>>(TextMessage::class.java, ImageMessage::class.java,
        SightMessage::class.java, FileMessage::class.java, LocationMessage::class.java,
        RichContentMessage::class.java, VoiceMessage::class.java)
    private val templates = HashMap<Class<*>, IContainerItemProvider.MessageProvider<*>>()

    /** Told of every change of the store (the kit's list screens refresh on it). */
    internal val changeListeners = ArrayList<() -> Unit>()

    /** The conversation on screen: its incoming messages are read at once. */
    internal var onScreen: Pair<ConversationType, String>? = null
        private set
    internal val isConnected get() = status == ConnectionStatus.CONNECTED
    var currentUserInfo: UserInfo? = null
        private set

    companion object {
        private val im = RongIM()
        internal var conversationClickListener: ConversationClickListener? = null
            private set
        internal var appContext: Context? = null
            private set

        fun getInstance() = im

        fun init(context: Context, appKey: String, enablePush: Boolean) {
            appContext = context.applicationContext
        }

        fun connect(token: String, callback: RongIMClient.ConnectCallback?) = im.onMain {
            if (token.isEmpty()) {
                im.setStatus(ConnectionStatus.TOKEN_INCORRECT)
                callback?.onError(RongIMClient.ErrorCode.TOKEN_INCORRECT)
            } else {
                im.setStatus(ConnectionStatus.CONNECTED)
                // The id passed back is the one set through setCurrentUserInfo, or an empty string
                // before any is set, whereas the real callback gives the user id the server tied
                // to the token.
                callback?.onSuccess(im.currentUserInfo?.userId ?: "")
            }
        }

        fun setUserInfoProvider(provider: UserInfoProvider, isCacheUserInfo: Boolean) {
            im.userInfoProvider = provider
            im.cacheInfo = isCacheUserInfo
        }

        fun setGroupInfoProvider(provider: GroupInfoProvider, isCacheGroupInfo: Boolean) {
            im.groupInfoProvider = provider
            // This stub uses one flag for both providers, so whichever setter runs last decides
            // caching for users and groups alike, whereas the real SDK keeps the two settings
            // apart.
            im.cacheInfo = isCacheGroupInfo
        }

        fun setConnectionStatusListener(listener: RongIMClient.ConnectionStatusListener) {
            im.connectionStatusListener = listener
        }

        fun setConversationClickListener(listener: ConversationClickListener) {
            conversationClickListener = listener
        }

        fun setOnReceiveMessageListener(listener: OnReceiveMessageListener) {
            im.receiveListener = listener
        }

        /** Custom message types must be registered before they can be received. */
        fun registerMessageType(type: Class<out MessageContent>) {
            im.messageTypes += type
        }

        /** A provider draws the messages of the content type named by its ProviderTag. */
        fun registerMessageTemplate(provider: IContainerItemProvider.MessageProvider<*>) {
            provider.javaClass.getAnnotation(ProviderTag::class.java)?.let { im.templates[it.messageContent.java] = provider }
        }
    }

    fun setSendMessageListener(listener: OnSendMessageListener) {
        sendListener = listener
    }

    fun setCurrentUserInfo(userInfo: UserInfo) = onMain {
        currentUserInfo = userInfo
        users[userInfo.userId] = userInfo
        changed()
    }

    fun logout() = onMain {
        currentUserInfo = null
        conversations.clear()
        messages.clear()
        setStatus(ConnectionStatus.UNCONNECTED)
        changed()
    }

    fun startConversation(context: Context, type: ConversationType, targetId: String?, title: String?) {
        val uri = Uri.parse("rong://${context.packageName}/conversation/${type.getName()}").buildUpon()
            .appendQueryParameter("targetId", targetId.orEmpty()).appendQueryParameter("title", title ?: "").build()
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startPrivateChat(context: Context, targetId: String?, title: String?) =
        startConversation(context, ConversationType.PRIVATE, targetId, title)

    fun startGroupChat(context: Context, targetId: String, title: String?) =
        startConversation(context, ConversationType.GROUP, targetId, title)

    fun getConversation(type: ConversationType, targetId: String, callback: RongIMClient.ResultCallback<in Conversation>?) =
        onMain { callback?.onSuccess(conversations[key(type, targetId)]) }

    fun removeConversation(type: ConversationType, targetId: String, callback: RongIMClient.ResultCallback<in Boolean>?) =
        onMain {
            val removed = conversations.remove(key(type, targetId)) != null
            changed()
            callback?.onSuccess(removed)
        }

    fun getConversationNotificationStatus(type: ConversationType, targetId: String,
                                          callback: RongIMClient.ResultCallback<in ConversationNotificationStatus>?) =
        onMain { callback?.onSuccess(conversations[key(type, targetId)]?.notificationStatus ?: ConversationNotificationStatus.NOTIFY) }

    fun setConversationNotificationStatus(type: ConversationType, targetId: String, status: ConversationNotificationStatus,
                                          callback: RongIMClient.ResultCallback<in ConversationNotificationStatus>?) =
        onMain {
            conversation(type, targetId).notificationStatus = status
            changed()
            callback?.onSuccess(status)
        }

    fun setConversationToTop(type: ConversationType, targetId: String, isTop: Boolean,
                             callback: RongIMClient.ResultCallback<in Boolean>?) =
        onMain {
            conversation(type, targetId).isTop = isTop
            changed()
            callback?.onSuccess(true)
        }

    fun clearMessages(type: ConversationType, targetId: String, callback: RongIMClient.ResultCallback<in Boolean>?) =
        onMain {
            messages.remove(key(type, targetId))
            conversations[key(type, targetId)]?.apply {
                latestMessage = null
                unreadMessageCount = 0
            }
            changed()
            callback?.onSuccess(true)
        }

    fun sendMessage(message: Message, pushContent: String?, pushData: String?, callback: IRongCallback.ISendMessageCallback?) =
        onMain {
            // pushContent and pushData are ignored in this stub, whereas the real SDK uses them
            // for the push notification shown to a receiver who is offline.
            if (!isConnected) {
                callback?.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED)
                return@onMain
            }
            message.senderUserId = currentUserInfo?.userId
            message.messageDirection = Message.MessageDirection.SEND
            store(message)
            sendListener?.onSent(message)
            changed()
            callback?.onSuccess(message)
        }

    /** Media stay where they are on this device: nothing is uploaded, so this sends like sendMessage. */
    fun sendMediaMessage(message: Message, pushContent: String?, pushData: String?,
                         callback: IRongCallback.ISendMediaMessageCallback?) =
        sendMessage(message, pushContent, pushData, callback)

    /** A message from another user arriving in the conversation (type, targetId). */
    fun insertIncomingMessage(type: ConversationType, targetId: String, senderUserId: String, content: MessageContent) =
        onMain {
            if (content.javaClass !in messageTypes) return@onMain
            val message = Message(targetId, type, content, senderUserId, Message.MessageDirection.RECEIVE)
            store(message)
            if (onScreen != type to targetId) conversation(type, targetId).unreadMessageCount++
            receiveListener?.onReceived(message, 0)
            changed()
        }

    fun addUnReadMessageCountChangedObserver(observer: UnReadMessageObserver, vararg types: ConversationType) = onMain {
        unreadObservers += observer to types
        observer.onCountChanged(unreadCount(types))
    }

    fun refreshUserInfoCache(userInfo: UserInfo) = onMain {
        users[userInfo.userId] = userInfo
        changed()
    }

    fun refreshGroupInfoCache(group: Group) = onMain {
        groups[group.id] = group
        changed()
    }

    fun refreshGroupUserInfoCache(groupId: String, userId: String, nickname: String) = onMain {
        groupNicknames["$groupId/$userId"] = nickname
        changed()
    }

    internal fun conversationList() = conversations.values.sortedWith(compareBy({ !it.isTop }, { -it.sentTime }))

    internal fun getMessages(type: ConversationType, targetId: String): List<Message> =
        messages[key(type, targetId)].orEmpty().toList()

    internal fun deleteMessage(message: Message) = onMain {
        messages[key(message.conversationType, message.targetId)]?.removeAll { it.messageId == message.messageId }
        changed()
    }

    /** Marks the conversation as on screen (or none, for null) and its messages as read. */
    internal fun markOnScreen(conversation: Pair<ConversationType, String>?) {
        onScreen = conversation
        conversation?.let { conversations[key(it.first, it.second)]?.unreadMessageCount = 0 }
        changed()
    }

    internal fun titleOf(conversation: Conversation): String = with(conversation) {
        when {
            targetId.isEmpty() -> conversationType.getName()
            conversationType == ConversationType.GROUP -> groupInfo(targetId)?.name
            else -> userInfo(targetId)?.name
        } ?: targetId
    }

    internal fun senderName(message: Message): String {
        val id = message.senderUserId ?: return ""
        return groupNicknames["${message.targetId}/$id"].takeIf { message.conversationType == ConversationType.GROUP }
            ?: userInfo(id)?.name ?: id
    }

    @Suppress("UNCHECKED_CAST")
    internal fun providerOf(content: MessageContent?) =
        content?.let { templates[it.javaClass] } as IContainerItemProvider.MessageProvider<MessageContent>?

    internal fun summaryOf(content: MessageContent?): CharSequence = providerOf(content)?.getContentSummary(content)
        ?: when (content) {
            null -> ""
            is TextMessage -> content.content
            is ImageMessage -> "[图片]"
            is SightMessage -> "[视频]"
            is VoiceMessage -> "[语音]"
            is FileMessage -> "[文件] ${content.name}"
            is LocationMessage -> "[位置] ${content.poi}"
            is RichContentMessage -> "[链接] ${content.title}"
            else -> "[消息]"
        }

    /** From the cache, else asked once of the app's provider (which may answer later through refreshUserInfoCache). */
    private fun userInfo(id: String) = users[id]
        ?: (if (asked.add("u$id")) userInfoProvider?.getUserInfo(id) else null)?.also { if (cacheInfo) users[id] = it }

    private fun groupInfo(id: String) = groups[id]
        ?: (if (asked.add("g$id")) groupInfoProvider?.getGroupInfo(id) else null)?.also { if (cacheInfo) groups[id] = it }

    private fun key(type: ConversationType, targetId: String) = "${type.getName()}/$targetId"

    private fun conversation(type: ConversationType, targetId: String) =
        conversations.getOrPut(key(type, targetId)) { Conversation(type, targetId) }

    private fun store(message: Message) {
        message.messageId = ++lastMessageId
        message.sentTime = System.currentTimeMillis()
        messages.getOrPut(key(message.conversationType, message.targetId)) { ArrayList() } += message
        conversation(message.conversationType, message.targetId).apply {
            latestMessage = message.content
            sentTime = message.sentTime
        }
    }

    private fun setStatus(status: ConnectionStatus) {
        this.status = status
        connectionStatusListener?.onChanged(status)
    }

    private fun unreadCount(types: Array<out ConversationType>) = conversations.values
        .filter { it.conversationType in types && it.notificationStatus == ConversationNotificationStatus.NOTIFY }
        .sumOf { it.unreadMessageCount }

    private fun changed() {
        changeListeners.toList().forEach { it() }
        unreadObservers.forEach { (observer, types) -> observer.onCountChanged(unreadCount(types)) }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }
}

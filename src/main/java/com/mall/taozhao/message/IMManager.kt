/*
 * Wires the RongIM SDK into the app behind one shared instance. init registers the info provider,
 * the extension module, the two push message types with their template, and the click and
 * connection listeners, then subscribes this object to EventBus so that each LoginSuccessEvent
 * runs connect. connect fetches a token on a main-scope coroutine, stores the returned user id,
 * and then sets the current user info and connects. Every send helper funnels into the private
 * send, which wraps the content in a Message. startWaiterChat and startPrivateChat build on send
 * to put a goods card ahead of opening a chat.
 */
package com.mall.taozhao.message

import android.content.Context
import android.net.Uri
import android.util.Log
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.event.UnReadCountChangeEvent
import com.mall.taozhao.ext.MyExtensionModule
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.push.PushMessage
import com.mall.taozhao.push.PushMessage2
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.TargetUser
import com.mall.taozhao.rong.ConversationClickListenerImpl
import com.mall.taozhao.rong.IMInfoProvider
import com.mall.taozhao.rong.PushMessageProvider
import com.mall.taozhao.rong.UserTask
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.Preference
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.FileMessage
import io.rong.message.ImageMessage
import io.rong.message.RichContentMessage
import io.rong.message.SightMessage
import io.rong.message.TextMessage
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The app's side of the IM: sets RongIM up at start-up, connects the logged-in user with the token from the server
 * (again after each login), keeps the user and group info caches, sends messages to users and groups and opens chats.
 */
class IMManager private constructor() {

    companion object {
        @JvmField
        val instance = IMManager()

        fun getInstance() = instance
    }

    /**
     * Coroutines launched by connect and startWaiterChat resume on the main thread, so their
     * toasts and chat openings run there after the request.
     */
    private val scope = MainScope()
    /**
     * Values are delegated to Preference under these keys, with empty defaults; connect writes
     * imUserId, and setUserInfo reads all three.
     */
    private var imUserId by Preference("PRE_IM_USER_ID", "")
    private var nickname by Preference("PRE_NICKNAME", "")
    private var avatar by Preference("PRE_AVATAR", "")

    fun init() {
        IMInfoProvider().init()
        RongExtensionManager.getInstance().registerExtensionModule(MyExtensionModule())
        RongIM.registerMessageType(PushMessage::class.java)
        RongIM.registerMessageType(PushMessage2::class.java)
        RongIM.registerMessageTemplate(PushMessageProvider())
        RongIM.setConversationClickListener(ConversationClickListenerImpl())
        RongIM.setConnectionStatusListener { Log.i("IMManager", "IM connection: $it") }
        // The observer receives the unread count over the private, group and system types only,
        // and reposts it on EventBus as UnReadCountChangeEvent.
        RongIM.getInstance().addUnReadMessageCountChangedObserver({ count ->
            EventBus.getDefault().post(UnReadCountChangeEvent(count))
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM)
        // After this registration every later login reconnects; a user who is already logged in at
        // start-up connects right away, since no login event will come for them.
        EventBus.getDefault().register(this)
        if (LoginUtils.isLogin()) connect()
    }

    /**
     * With the default thread mode this runs on the posting thread, which does not matter here
     * because connect only launches onto the main scope.
     */
    @Subscribe
    fun onLoginSuccess(event: LoginSuccessEvent) = connect()

    private fun connect() {
        scope.launch {
            try {
                // A failure of this request, or of any step after it, ends in the catch and only
                // prints its stack trace; a non-success code leaves the IM unconnected without any
                // message.
                val result = ReposService.getIMToken("")
                if (result.code.isRequestSuccess()) {
                    // The id is stored first because setUserInfo builds its UserInfo from
                    // imUserId, so it gets the id just returned.
                    imUserId = result.data.userId.toString()
                    setUserInfo(nickname, avatar)
                    // the nickname may not be stored yet on a first login: the name as the server has it
                    UserTask().updateUserInfo(imUserId)
                    // onSuccess does nothing, and an error is only logged, with no retry.
                    RongIM.connect(result.data.token, object : RongIMClient.ConnectCallback() {
                        override fun onSuccess(userId: String) {}

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            Log.e("IMManager", "IM connect failed: $errorCode")
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun logout() = RongIM.getInstance().logout()

    /** The logged-in user as others see them in chats. */
    fun setUserInfo(nickname: String, avatar: String) =
        RongIM.getInstance().setCurrentUserInfo(UserInfo(imUserId, nickname, Uri.parse(avatar)))

    /**
     * These three refresh RongIM's user, group and group-member caches so that chats show the
     * given names and portraits; startWaiterChat refreshes the waiter's entry before opening the
     * chat.
     */
    fun updateUserInfoCache(userId: String, nickname: String, portrait: Uri) =
        RongIM.getInstance().refreshUserInfoCache(UserInfo(userId, nickname, portrait))

    fun updateGroupInfoCache(groupId: String, title: String, portrait: Uri) =
        RongIM.getInstance().refreshGroupInfoCache(Group(groupId, title, portrait))

    fun updateGroupMemberInfoCache(groupId: String, userId: String, nickname: String) =
        RongIM.getInstance().refreshGroupUserInfoCache(groupId, userId, nickname)

    /**
     * The messages are cleared first and the conversation entry is removed after; both calls pass
     * null callbacks, so neither result is reported.
     */
    fun clearConversationAndMessage(targetId: String, type: Conversation.ConversationType) {
        RongIM.getInstance().clearMessages(type, targetId, null)
        RongIM.getInstance().removeConversation(type, targetId, null)
    }

    /**
     * Int targets are sent as their decimal string, so 42 becomes "42".
     */
    fun sendTextMessageToTargetUser(text: String, targetId: Int, type: Conversation.ConversationType) =
        send(targetId.toString(), type, TextMessage.obtain(text))

    fun sendImageMessageToTargetUser(path: String, targetId: Int, type: Conversation.ConversationType) =
        send(targetId.toString(), type, ImageMessage.obtain(toUri(path)))

    /**
     * duration is passed to SightMessage as it stands, and the path is resolved by toUri.
     */
    fun sendVideoMessageToTargetUser(path: String, targetId: Int, duration: Int, type: Conversation.ConversationType) =
        send(targetId.toString(), type, SightMessage.obtain(toUri(path), duration))

    /** Uris that name no readable local file send nothing. */
    fun sendFileMessageToTargetUser(uri: Uri, targetId: Int, type: Conversation.ConversationType) {
        FileMessage.obtain(uri)?.let { send(targetId.toString(), type, it) }
    }

    /** Forwards the content of a message. */
    fun sendMessageToTargetUser(message: Message, targetId: Int, type: Conversation.ConversationType) {
        message.content?.let { send(targetId.toString(), type, it) }
    }

    /**
     * With a goods id, a card of the goods goes first; its url ends in "id=<goods id>/type=<goods type>", the form
     * ConversationActivity opens.
     */
    fun startPrivateChat(context: Context, user: TargetUser) {
        // For example, goodsId "12" with goodsType "3" sends a card whose url is
        // goods/id=12/type=3 before the chat opens; an empty goodsId opens the chat with no card.
        if (user.goodsId.isNotEmpty()) {
            send(user.targetUserId, Conversation.ConversationType.PRIVATE, RichContentMessage.obtain("商品咨询",
                "编号 ${user.goodsId}", "", "goods/id=${user.goodsId}/type=${user.goodsType}"))
        }
        // The chat opens with user.title as its title.
        RongIM.getInstance().startPrivateChat(context, user.targetUserId, user.title)
    }

    /** Chat with the customer service the server names, about the goods when one is given. */
    fun startWaiterChat(context: Context, goodsId: String = "", goodsType: String = "") {
        scope.launch {
            try {
                // Only a success code leads to a chat; any other code shows the server's msg as a
                // toast, and an exception is only printed.
                val result = ReposService.getService("")
                if (result.code.isRequestSuccess()) {
                    val waiter = result.data
                    // The cache is refreshed before the chat opens so the chat shows the waiter's
                    // name and avatar.
                    updateUserInfoCache(waiter.id.toString(), waiter.nickname, Uri.parse(waiter.avatar))
                    startPrivateChat(context, TargetUser(waiter.id.toString(), waiter.nickname, goodsId, goodsType))
                } else {
                    normalToast(result.msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every send goes through here: the content is wrapped for the target and type, and the other
     * three sendMessage arguments are null.
     */
    private fun send(targetId: String, type: Conversation.ConversationType, content: MessageContent) =
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, null)

    private fun toUri(path: String) = if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))
}

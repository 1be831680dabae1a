/*
 * Click callbacks for RongIM conversation screens, left open so subclasses can override any of
 * them. Each method's Boolean result reports whether the listener handled the event itself.
 */
package com.mall.taozhao.rong

import android.content.Context
import android.view.View
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

open class ConversationClickListenerImpl : RongIM.ConversationClickListener {
    override fun onUserPortraitClick(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        userInfo: UserInfo?,
        targetId: String?
    ): Boolean {
        // Returning false leaves portrait taps to the library's default handling.
        return false
    }

    override fun onUserPortraitLongClick(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        userInfo: UserInfo?,
        targetId: String?
    ): Boolean {
        return false
    }

    /**
     * Only message taps return true, so they count as handled here and get no default action.
     */
    override fun onMessageClick(context: Context?, view: View?, message: Message?): Boolean {
        return true
    }

    override fun onMessageLinkClick(context: Context?, link: String?, message: Message?): Boolean {
        return false
    }

    override fun onMessageLongClick(context: Context?, view: View?, message: Message?): Boolean {
        return false
    }
}

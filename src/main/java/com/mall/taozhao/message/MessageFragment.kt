package com.mall.taozhao.message

import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

/**
 * The conversations page of the message tab: the IM conversation list; system notices gather into one entry that
 * opens their own list (ConversationListActivity).
 */
class MessageFragment : ConversationListFragment() {

    override fun getGatherState(conversationType: Conversation.ConversationType?) =
        conversationType == Conversation.ConversationType.SYSTEM

    companion object {
        fun newInstance() = MessageFragment()
    }
}

/*
 * A Rong IM conversation list fragment that opts out of AutoSize adaptation through CancelAdapt.
 * It uses an adapter that can be injected beforehand and never gathers conversations of any type.
 */
package com.mall.taozhao.message

import android.content.Context
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imkit.widget.adapter.SubConversationListAdapter
import io.rong.imlib.model.Conversation
import me.jessyan.autosize.internal.CancelAdapt

class MySubConversationListFragment : ConversationListFragment(), CancelAdapt {
    private var mAdapter: SubConversationListAdapter? = null

    fun setAdapter(adapter: SubConversationListAdapter?){
        this.mAdapter = adapter
    }

    /**
     * Creates a new SubConversationListAdapter only when setAdapter supplied none, and keeps it
     * for later calls.
     */
    override fun onResolveAdapter(context: Context?): ConversationListAdapter? {
        if (mAdapter == null){
            mAdapter = SubConversationListAdapter(context)
        }

        return mAdapter
    }

    override fun getGatherState(conversationType: Conversation.ConversationType?): Boolean {
        return false
    }

}

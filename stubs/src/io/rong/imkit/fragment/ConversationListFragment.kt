// Stand-in for Rong IM's ConversationListFragment (io.rong.imkit.fragment): the IM kit is not available here; lists
// the in-process RongIM's conversations (only the type named by the activity's uri "type" parameter, when given),
// pinned first, newest next; types whose gather state is true collapse into one entry that opens their sub-list.
package io.rong.imkit.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import io.rong.imkit.RongIM
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imlib.model.Conversation

open class ConversationListFragment : Fragment() {
    var adapter: ConversationListAdapter? = null
    private var listAdapter: ConversationListAdapter? = null
    private val refresh = { onRestoreUI() }

    open fun onResolveAdapter(context: Context?): ConversationListAdapter? = adapter

    /**
     * This stub returns false unless overridden, and it never reads the per-type query parameters
     * that the real kit takes from the list uri (such as private=false). The real kit uses them to
     * choose which types are listed and which are gathered, so here every type is listed
     * uncollapsed.
     */
    open fun getGatherState(conversationType: Conversation.ConversationType?) = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        listAdapter = onResolveAdapter(inflater.context) ?: ConversationListAdapter(inflater.context)
        list.adapter = listAdapter
        list.setOnItemClickListener { _, _, position, _ ->
            val conversation = listAdapter!!.getItem(position)
            val type = conversation.conversationType
            if (conversation.targetId.isEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("rong://${requireContext().packageName}/subconversationlist?type=${type.getName()}"))
                    .setPackage(requireContext().packageName))
            } else {
                RongIM.getInstance().startConversation(requireContext(), type, conversation.targetId, RongIM.getInstance().titleOf(conversation))
            }
        }
        return list
    }

    override fun onResume() {
        super.onResume()
        RongIM.getInstance().changeListeners += refresh
        onRestoreUI()
    }

    override fun onPause() {
        super.onPause()
        RongIM.getInstance().changeListeners -= refresh
    }

    /** Reloads the list from the store. */
    open fun onRestoreUI() {
        val type = activity?.intent?.data?.getQueryParameter("type")
        val shown = ArrayList<Conversation>()
        for (conversation in RongIM.getInstance().conversationList()) {
            val ownType = conversation.conversationType
            if (type != null && ownType.getName() != type) continue
            if (type != null || !getGatherState(ownType)) {
                shown += conversation
                continue
            }
            val gathered = shown.find { it.targetId.isEmpty() && it.conversationType == ownType }
                ?: Conversation(ownType, "").also {
                    it.latestMessage = conversation.latestMessage
                    shown += it
                }
            gathered.unreadMessageCount += conversation.unreadMessageCount
        }
        listAdapter?.run {
            items = shown
            notifyDataSetChanged()
        }
    }
}

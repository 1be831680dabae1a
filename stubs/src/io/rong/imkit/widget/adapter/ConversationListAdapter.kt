// Stand-in for Rong IM's ConversationListAdapter (io.rong.imkit.widget.adapter): the IM kit is not available here;
// one line per conversation (pin mark, title, unread count) over the latest message.
package io.rong.imkit.widget.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

open class ConversationListAdapter(context: Context?) : BaseAdapter() {
    internal var items = listOf<Conversation>()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val conversation = items[position]
        val im = RongIM.getInstance()
        return (convertView as? TextView ?: TextView(parent.context).apply { setPadding(32, 24, 32, 24) }).apply {
            text = buildString {
                if (conversation.isTop) append("[置顶] ")
                append(im.titleOf(conversation))
                if (conversation.unreadMessageCount > 0) append(" (${conversation.unreadMessageCount})")
                append('\n').append(im.summaryOf(conversation.latestMessage))
            }
        }
    }
}

// Stand-in for Rong IM's SubConversationListAdapter (io.rong.imkit.widget.adapter): the IM kit is not available
// here; the adapter of a list of one conversation type, drawn as the main list.
package io.rong.imkit.widget.adapter

import android.content.Context

open class SubConversationListAdapter(context: Context?) : ConversationListAdapter(context)

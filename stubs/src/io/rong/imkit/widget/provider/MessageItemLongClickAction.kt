// Stand-in for Rong IM's MessageItemLongClickAction (io.rong.imkit.widget.provider): the IM kit is not available
// here; an entry of the long-press menu of the kit's conversation screen.
package io.rong.imkit.widget.provider

import android.content.Context
import io.rong.imkit.model.UIMessage

class MessageItemLongClickAction private constructor(
    val title: String,
    val priority: Int,
    val filter: Filter?,
    val listener: MessageItemLongClickListener?
) {
    fun interface Filter {
        fun filter(message: UIMessage): Boolean
    }

    interface MessageItemLongClickListener {
        fun onMessageItemLongClick(context: Context?, message: UIMessage): Boolean
    }

    class Builder {
        private var title = ""
        private var priority = 0
        private var filter: Filter? = null
        private var listener: MessageItemLongClickListener? = null

        fun title(title: String) = apply { this.title = title }
        fun priority(priority: Int) = apply { this.priority = priority }
        fun showFilter(filter: Filter) = apply { this.filter = filter }
        fun actionListener(listener: MessageItemLongClickListener) = apply { this.listener = listener }
        fun build() = MessageItemLongClickAction(title, priority, filter, listener)
    }
}

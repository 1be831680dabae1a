// Stand-in for Rong IM's RongMessageItemLongClickActionManager (io.rong.imkit): the IM kit is not available here;
// keeps the long-press menu entries of the conversation screen, by priority (an entry replaces one of the same title).
package io.rong.imkit

import io.rong.imkit.widget.provider.MessageItemLongClickAction

class RongMessageItemLongClickActionManager private constructor() {
    var actions = listOf<MessageItemLongClickAction>()
        private set

    fun addMessageItemLongClickAction(action: MessageItemLongClickAction) {
        actions = (actions.filter { it.title != action.title } + action).sortedBy { it.priority }
    }

    fun removeMessageItemLongClickAction(action: MessageItemLongClickAction) {
        actions = actions - action
    }

    companion object {
        private val manager = RongMessageItemLongClickActionManager()

        fun getInstance() = manager
    }
}

// Stand-in for Rong IM's ConversationFragment (io.rong.imkit.fragment): the IM kit is not available here; shows the
// messages of the conversation named by the activity's uri (rong://<package>/conversation/<type>?targetId=...) in a
// list, drawn by the registered message providers or as "sender: summary" lines, over a RongExtension input area.
// Clicks go first to the app's ConversationClickListener; a long press offers the long-click actions (and delete
// when showMoreClickItem()). Layout rc_fr_conversation (the app may override it by name).
package io.rong.imkit.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.rong.imkit.R
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

open class ConversationFragment : Fragment() {
    var conversationType = Conversation.ConversationType.PRIVATE
        private set
    var targetId = ""
        private set
    private var messages = listOf<Message>()
    private var extension: RongExtension? = null
    private val refresh = {
        messages = RongIM.getInstance().getMessages(conversationType, targetId)
        listAdapter.notifyDataSetChanged()
    }

    private val listAdapter = object : BaseAdapter() {
        override fun getCount() = messages.size

        override fun getItem(position: Int) = messages[position]

        override fun getItemId(position: Int) = messages[position].messageId.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val message = messages[position]
            val im = RongIM.getInstance()
            val provider = im.providerOf(message.content)
                ?: return TextView(parent.context).apply {
                    setPadding(32, 16, 32, 16)
                    gravity = if (message.messageDirection == Message.MessageDirection.SEND) Gravity.END else Gravity.START
                    text = "${im.senderName(message)}: ${im.summaryOf(message.content)}"
                }
            // This stub never reads the ProviderTag's showPortrait or showSummaryWithName, and it
            // draws no portrait beside any message, whereas the real kit shows one unless
            // showPortrait is false.
            val view = provider.newView(parent.context, parent)
            provider.bindView(view, position, message.content!!, UIMessage(message))
            if (provider.javaClass.getAnnotation(ProviderTag::class.java)?.centerInHorizontal == true) {
                return FrameLayout(parent.context).apply {
                    addView(view, FrameLayout.LayoutParams(view.layoutParams?.width ?: -2, -2, Gravity.CENTER_HORIZONTAL))
                }
            }
            return view
        }
    }

    /** Whether the long-press menu offers more than the registered actions (here: delete). */
    open fun showMoreClickItem() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.intent?.data?.let { uri ->
            conversationType = Conversation.ConversationType.values().find { it.getName() == uri.lastPathSegment } ?: conversationType
            targetId = uri.getQueryParameter("targetId") ?: ""
        }
        val view = inflater.inflate(R.layout.rc_fr_conversation, container, false)
        extension = view.findViewById<RongExtension>(R.id.rc_extension)!!.apply { bind(this@ConversationFragment, this@ConversationFragment.conversationType, this@ConversationFragment.targetId) }
        view.findViewById<ListView>(R.id.rc_layout_msg_list)!!.run {
            adapter = listAdapter
            setOnItemClickListener { _, item, position, _ -> onClick(item, messages[position], position) }
            setOnItemLongClickListener { _, item, position, _ -> onLongClick(item, messages[position]) }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        RongIM.getInstance().changeListeners += refresh
        RongIM.getInstance().markOnScreen(conversationType to targetId)
    }

    override fun onPause() {
        super.onPause()
        RongIM.getInstance().changeListeners -= refresh
        RongIM.getInstance().markOnScreen(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        extension?.onActivityPluginResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        extension?.onRequestPermissionResult(grantResults)
    }

    private fun onClick(item: View, message: Message, position: Int) {
        if (RongIM.conversationClickListener?.onMessageClick(context, item, message) == true) return
        RongIM.getInstance().providerOf(message.content)?.onItemClick(item, position, message.content, UIMessage(message))
    }

    private fun onLongClick(item: View, message: Message): Boolean {
        if (RongIM.conversationClickListener?.onMessageLongClick(context, item, message) == true) return true
        val uiMessage = UIMessage(message)
        val actions = RongMessageItemLongClickActionManager.getInstance().actions.filter { it.filter?.filter(uiMessage) ?: true }
        val options = actions.map { it.title } + if (showMoreClickItem()) listOf("删除") else emptyList()
        if (options.isEmpty()) return false
        OptionsPopupDialog.newInstance(context, options.toTypedArray()).setOptionsPopupDialogListener { which ->
            if (which < actions.size) actions[which].listener?.onMessageItemLongClick(context, uiMessage)
            else RongIM.getInstance().deleteMessage(message)
        }.show()
        return true
    }
}

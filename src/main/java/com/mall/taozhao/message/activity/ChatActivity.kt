/*
 * Shows one chat room's messages. initData reads the room id from the intent, observes the view
 * model's messages for it and reverses them in place. It then adds a leading time row and a time
 * row before any message sent more than 600 after the one before it, and hands the list to the
 * adapter. Live messages reach the weak handler as JSON, are parsed with Gson and appended, and
 * the list then scrolls to its last item.
 */
package com.mall.taozhao.message.activity

import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ChatAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.message.viewmodel.ChatViewModel
import com.mall.taozhao.repos.bean.ChatContent
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.WeakHandler
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_chat.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChatActivity : BaseVMActivity() {

    private val gson = Gson()
    /**
     * Created on first use without locking; getViewModel and initData both read it.
     */
    private val chatViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(ChatViewModel::class)
    }

    private var chatAdapter: ChatAdapter? = null
    /**
     * Each message handled here must carry a ChatContent JSON string under the "message" key of
     * its data bundle.
     */
    private val handler = WeakHandler(Handler.Callback {
        parseMessageAndRefreshView(it)
        false
    })

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun getViewModel(): BaseViewModel {
        return chatViewModel
    }

    override fun initView() {
        rl_back.clickWithTrigger {
            finish()
        }
        tv_bar_title.text = "聊天"
        chatAdapter = ChatAdapter(arrayListOf())
        rv_msg_list.apply {
            layoutManager = LinearLayoutManager(this@ChatActivity).apply {
                // Items are laid out from the bottom, so a short list sits next to the newest
                // messages.
                stackFromEnd = true
            }
            adapter = chatAdapter
            setOnTouchListener(MsgListTouchListener)
        }
        initEmotionKeyboard()
    }


    override fun initData() {
        val bundle = intent.extras
        // With no extras, roomId is null and the lookup key becomes the string "null". An extras
        // bundle without the key gives 0.
        val roomId = bundle?.getInt("BUNDLE_ROOM_ID")
        val msgs = chatViewModel.getMsgByRoomId(roomId.toString())
        msgs.observe(this) {
            val contents = it.data
            // The list is flipped in place, so the time rows below are placed in the reversed
            // order the adapter shows.
            contents.reverse()
            // The row added at index 0 copies the first message's time. At index 1 the loop
            // compares that message with this row, a gap of 0, so no second row is added.
            addTimeToTitle(it)
            var index = 1
            while (index < contents.size) {
                if (index > 0) {
                    val pre = contents[index - 1]
                    val current = contents[index]
                    // After a row is inserted at index, the next pass compares the same message
                    // with the row that copies its time. The gap is then 0, so it is not checked
                    // twice.
                    addTimeToChat(current, pre, it, index)
                }
                index++
            }
            chatAdapter?.setList(contents)
        }
    }


    private fun addTimeToTitle(it: ResponseData<out MutableList<ChatContent>>) {
        // An empty list gets no leading time row.
        if (it.data.size > 0)
            // TYPE_TIME marks a time row rather than a message.
            it.data.add(0, ChatContent(send_time = it.data.first().send_time,
                type = ChatContent.TYPE_TIME))
    }

    private fun parseMessageAndRefreshView(it: Message) {
        val chatContent = gson.fromJson(
            it.data.getString("message"),
            ChatContent::class.java
        )
        chatAdapter?.addData(chatContent)
        // With no adapter the size falls back to 1, so the scroll target is 0.
        val lastPosition = (chatAdapter?.data?.size ?: 1) - 1
        rv_msg_list.layoutManager?.scrollToPosition(lastPosition)
    }


    /**
     * 与上一条消息的发送时间相差超过600时插入一条时间条目
     */
    private fun addTimeToChat(
        currentChatContent: ChatContent,
        preChatContent: ChatContent,
        it: ResponseData<out MutableList<ChatContent>>,
        index: Int
    ) {
        if (currentChatContent.send_time - preChatContent.send_time > 600)
            // The insert lengthens the list during the loop, which re-reads the size on each
            // pass so items near the end are still compared. Example: times 0 and 700 differ by
            // 700 > 600, so a time row is added between them.
            it.data.add(index, ChatContent(send_time = currentChatContent.send_time,
                type = ChatContent.TYPE_TIME))
    }

    private fun initEmotionKeyboard() {
    }
}

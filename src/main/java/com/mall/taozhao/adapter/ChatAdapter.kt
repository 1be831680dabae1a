package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time2
import com.mall.taozhao.repos.bean.ChatContent
import com.mall.taozhao.utils.Preference

/**
 * Chat messages; type 1 and 2 split into own and other's bubbles by comparing from_uid with the
 * stored user id.
 */
class ChatAdapter(list: MutableList<ChatContent>?) :
    BaseDelegateMultiAdapter<ChatContent, BaseViewHolder>(list),
    UpFetchModule {
    /**
     * Read from preferences with an empty default, so with no stored id every message counts as
     * the other side.
     */
    private var userId by Preference("PRE_USER_ID","")
    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<ChatContent>() {
            override fun getItemType(data: List<ChatContent>, position: Int): Int {
                val item = data[position]
                return when (item.type) {
                    ChatContent.TYPE_TIME -> ChatContent.TYPE_TIME
                    // Example: type 1 from the current user maps to view type TYPE_TEXT_USER, from
                    // anyone else to TYPE_TEXT_BROKER.
                    1 -> if (item.from_uid.toString() == userId) ChatContent.TYPE_TEXT_USER
                        else ChatContent.TYPE_TEXT_BROKER//当前用户
                    2 -> if (item.from_uid.toString() == userId) ChatContent.TYPE_IMAGE_USER
                        else ChatContent.TYPE_IMAGE_BROKER
                    3 -> ChatContent.TYPE_VOICE
                    4 -> ChatContent.TYPE_POSITION
                    5 -> ChatContent.TYPE_CONTRACT
                    else -> ChatContent.TYPE_PING
                }
            }
        })
        // View types TYPE_TIME and TYPE_TEXT_USER to TYPE_IMAGE_BROKER have their own layouts; the
        // types TYPE_PING and TYPE_VOICE to TYPE_CONTRACT returned above reuse the time row layout
        // and bind nothing.
        getMultiTypeDelegate()?.run {
            addItemType(ChatContent.TYPE_TIME, R.layout.item_chat_time)
                .addItemType(ChatContent.TYPE_TEXT_USER, R.layout.item_chat_user_text)
                .addItemType(ChatContent.TYPE_TEXT_BROKER, R.layout.item_chat_broker_text)
                .addItemType(ChatContent.TYPE_IMAGE_USER, R.layout.item_chat_img)
                .addItemType(ChatContent.TYPE_IMAGE_BROKER, R.layout.item_chat_img)
                .addItemType(ChatContent.TYPE_PING, R.layout.item_chat_time)
                .addItemType(ChatContent.TYPE_VOICE, R.layout.item_chat_time)
                .addItemType(ChatContent.TYPE_POSITION, R.layout.item_chat_time)
                .addItemType(ChatContent.TYPE_CONTRACT, R.layout.item_chat_time)
        }
    }

    /**
     * Only time and text rows are filled; image rows TYPE_IMAGE_USER and TYPE_IMAGE_BROKER bind
     * nothing here.
     */
    override fun convert(holder: BaseViewHolder, item: ChatContent) {
        when(holder.itemViewType){
            ChatContent.TYPE_TIME -> holder.setText(R.id.tv_date,item.send_time.time2())
            ChatContent.TYPE_TEXT_USER -> holder.setText(R.id.tv_user_content,item.content)
            ChatContent.TYPE_TEXT_BROKER -> holder.setText(R.id.tv_broker_content,item.content)
        }
    }
}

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
                    -1 -> -1
                    // Example: type 1 from the current user maps to view type 1, from anyone else
                    // to 2.
                    1 -> if (item.from_uid.toString() == userId) 1 else 2//当前用户
                    2 -> if (item.from_uid.toString() == userId) 3 else 4
                    3 -> 5
                    4 -> 6
                    5 -> 7
                    else -> 0
                }
            }
        })
        // View types -1 to 4 have their own layouts; the types 0 and 5 to 7 returned above reuse
        // the time row layout and bind nothing.
        getMultiTypeDelegate()?.run {
            addItemType(-1, R.layout.item_chat_time)
                .addItemType(1, R.layout.item_chat_user_text)
                .addItemType(2, R.layout.item_chat_broker_text)
                .addItemType(3, R.layout.item_chat_img)
                .addItemType(4, R.layout.item_chat_img)
                .addItemType(0, R.layout.item_chat_time)
                .addItemType(5, R.layout.item_chat_time)
                .addItemType(6, R.layout.item_chat_time)
                .addItemType(7, R.layout.item_chat_time)
        }
    }

    /**
     * Only time and text rows are filled; image rows 3 and 4 bind nothing here.
     */
    override fun convert(holder: BaseViewHolder, item: ChatContent) {
        when(holder.itemViewType){
            -1 -> holder.setText(R.id.tv_date,item.send_time.time2())
            1 -> holder.setText(R.id.tv_user_content,item.content)
            2 -> holder.setText(R.id.tv_broker_content,item.content)
        }
    }
}

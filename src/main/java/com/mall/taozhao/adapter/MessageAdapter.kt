/*
 * Binds Message items to the item_message row layout; a helper swaps any text containing
 * "pictures" for an image placeholder.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.Message
import com.mall.taozhao.utils.Preference

class MessageAdapter(dataList: MutableList<Message>?) :
    BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message, dataList) {
    private var userId: String by Preference("PRE_USER_ID", "")
    override fun convert(holder: BaseViewHolder, item: Message) {
    }

    /**
     * The match is a substring test, so "pictures" anywhere in ordinary text also yields the
     * placeholder.
     */
    private fun getContent(s: String): String {
        return if (s.contains("pictures")) "[图片]" else s
    }
}

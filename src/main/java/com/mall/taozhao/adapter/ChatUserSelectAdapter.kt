/*
 * Lists users with a radio button, avatar and nickname. The check state comes from each item's
 * isChecked, so the caller toggles that flag and refreshes the row.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.MessageUserData

class ChatUserSelectAdapter(list: MutableList<MessageUserData>?) :
    BaseQuickAdapter<MessageUserData, BaseViewHolder>(R.layout.item_search_client, list) {
    override fun convert(holder: BaseViewHolder, item: MessageUserData) {
        // Set on every bind so a recycled row never keeps the previous user's check.
        holder.getView<RadioButton>(R.id.rb_select).isChecked=item.isChecked
        holder.getView<ImageView>(R.id.iv_logo).load(item.avatar,R.mipmap.default_avatar)
        holder.setText(R.id.tv_user_name,item.nickname)
    }
}

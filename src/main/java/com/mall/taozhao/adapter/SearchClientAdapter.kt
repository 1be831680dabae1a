/*
 * Fills user rows with the avatar, nickname and a selection radio button whose visibility follows
 * the chat state. A full bind sets both the checked state and visibility, while a partial bind
 * carrying a payload updates only the checked state.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.MessageUserData

class SearchClientAdapter(list: MutableList<MessageUserData>?) :
    BaseQuickAdapter<MessageUserData, BaseViewHolder>(R.layout.item_search_client, list) {
    /**
     * A state of 0 hides the radio button and any other value shows it. The value is read only
     * during binding, so rows already on screen keep their old visibility until they are rebound.
     */
    private var state = 0
    override fun convert(holder: BaseViewHolder, item: MessageUserData, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is used, and it must be a Boolean for this cast to succeed.
            val checked = payloads.first() as Boolean
            holder.getView<RadioButton>(R.id.rb_select).apply { isChecked = checked }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MessageUserData) {
        // Glide is asked to load the avatar only when the URL is non-empty.
        item.avatar.length.let {
            if (it>0) Glide.with(context).load(item.avatar)
                .placeholder(R.mipmap.default_avatar).into(holder.getView<ImageView>(R.id.iv_avatar))
        }
        holder.setText(R.id.tv_nick_name, item.nickname)
            .getView<RadioButton>(R.id.rb_select)
            .apply {
                isChecked = item.isChecked
                visibility = if (state == 0) View.GONE else View.VISIBLE
            }
    }

    fun setChatState(state: Int) {
        this.state = state
    }
}

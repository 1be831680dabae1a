/*
 * Binds SingleUser entries into the same item_assistant_qun layout used for groups, with the
 * nickname in the title field. The constructor's state decides whether the selection radio button
 * is shown: 0 hides it, anything else shows it.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.SingleUser

class AssistantSingleAdapter(list: MutableList<SingleUser>?, val state:Int) : BaseQuickAdapter<SingleUser, BaseViewHolder>(R.layout.item_assistant_qun, list) {
    override fun convert(holder: BaseViewHolder, item: SingleUser) {
        holder.setText(R.id.tv_answer_name, item.nickname)
        // Checked state is written on every bind so recycled rows never keep another user's
        // selection.
        holder.getView<RadioButton>(R.id.rb_select).isChecked = item.isSelect
        var head = holder.getView<ImageView>(R.id.iv_img)
        // A null avatar skips loading and shows the default image instead.
        if (item.avatar!=null){
            head.load(item.avatar, R.mipmap.default_avatar)
        } else {
            head.setImageResource(R.mipmap.default_avatar)
        }
        // Visibility follows only the adapter-wide state, not the item, so all rows show or hide
        // the button together.
        holder.getView<RadioButton>(R.id.rb_select).visibility = if (state==0) View.GONE else View.VISIBLE
    }
}

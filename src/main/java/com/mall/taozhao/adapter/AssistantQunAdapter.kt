/*
 * Binds Qun groups into item_assistant_qun rows with a title, a picture and a selection radio
 * button. The state passed at construction sets the mode: 0 hides the radio button and any other
 * value shows it.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.Qun

class AssistantQunAdapter(list: MutableList<Qun>?, val state:Int) : BaseQuickAdapter<Qun, BaseViewHolder>(R.layout.item_assistant_qun, list) {
    override fun convert(holder: BaseViewHolder, item: Qun) {
        holder.setText(R.id.tv_answer_name, item.title)
        // Set on every bind so a recycled row reflects this item's isSelect and not a previous
        // one.
        holder.getView<RadioButton>(R.id.rb_select).isChecked = item.isSelect
        var head = holder.getView<ImageView>(R.id.iv_img)
        // With no picture the row shows the default avatar.
        if (item.pictures!=null){
            head.load(item.pictures, R.mipmap.default_avatar)
        } else {
            head.setImageResource(R.mipmap.default_avatar)
        }
        // With state 1, for example, the button is visible and checked according to isSelect; with
        // 0 it takes no space.
        holder.getView<RadioButton>(R.id.rb_select).visibility = if (state==0)View.GONE else View.VISIBLE
    }
}

/*
 * Lists DataX entries as item_select rows showing the name and a checkbox. The checkbox is set
 * from isSelect on every bind, so a recycled row never keeps another item's checked state.
 */
package com.mall.taozhao.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.DataX

class SelectAdapter(list: MutableList<DataX>?) : BaseQuickAdapter<DataX, BaseViewHolder>(R.layout.item_select, list) {
    override fun convert(holder: BaseViewHolder, item: DataX) {
        holder.setText(R.id.tv_type_name, item.name)
        val cb = holder.getView<AppCompatCheckBox>(R.id.cb_isSelect)
        cb.isChecked = item.isSelect
    }
}

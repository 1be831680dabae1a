/*
 * Binds Submenu items into item_pop_area popup rows, showing each name and colouring it by the
 * item's isSelect flag.
 */
package com.mall.taozhao.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.Submenu

class AreaListAdapter(list: MutableList<Submenu>?) :
    BaseQuickAdapter<Submenu, BaseViewHolder>(R.layout.item_pop_area, list) {
    override fun convert(holder: BaseViewHolder, item: Submenu) {
        holder.setText(R.id.tv_area_pop, item.name)
        holder.setTextColor(R.id.tv_area_pop, R.color.colorPrimary)
            // This branch sets the colour that stays: selected items get colorPrimary, the rest
            // colorText, so a recycled row never keeps the previous item's colour.
            if (item.isSelect) {
                holder.setTextColor(
                    R.id.tv_area_pop,
                    ContextCompat.getColor(context, R.color.colorPrimary)
                )
            } else {
                holder.setTextColor(
                    R.id.tv_area_pop,
                    ContextCompat.getColor(context, R.color.colorText)
                )
            }
    }
}

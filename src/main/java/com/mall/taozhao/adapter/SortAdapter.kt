/*
 * Binds sort options for a popup list, writing each name and coloring it by its isSelect flag. A
 * selected option uses the primary color and every other option uses the normal text color.
 */
package com.mall.taozhao.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.repos.bean.Submenu

class SortAdapter(data:MutableList<Submenu>?): BaseQuickAdapter<Submenu, BaseViewHolder>(R.layout.item_pop_sort, data) {

    override fun convert(holder: BaseViewHolder, item: Submenu) {
        holder.setText(R.id.tv_sort,item.name)
        // Both outcomes set a color, so a recycled row never keeps the highlight of an earlier
        // selected option.
        when(item.isSelect){
            true -> Success(holder.setTextColor(R.id.tv_sort,ContextCompat.getColor(context,R.color.colorPrimary)))
            else -> OtherWise
        }.otherwise {
            holder.setTextColor(R.id.tv_sort,ContextCompat.getColor(context,R.color.colorText))
        }
    }
}

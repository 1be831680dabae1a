/*
 * Binds CommonSort options in a sort list and colours the selected option's text.
 */
package com.mall.taozhao.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.CommonSort

class CommonSortAdapter(list: MutableList<CommonSort>?) :
    BaseQuickAdapter<CommonSort, BaseViewHolder>(R.layout.item_pop_sort, list) {
    override fun convert(holder: BaseViewHolder, item: CommonSort) {
        holder.setText(R.id.tv_sort, item.data)
        holder.setTextColor(R.id.tv_sort, R.color.colorPrimary)
        // yes/otherwise always sets the final colour: colorPrimary when isSelect is true,
        // colorText otherwise. A recycled row therefore never keeps a stale highlight.
        item.isSelect.yes {
            holder.setTextColor(
                R.id.tv_sort,
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
        }.otherwise {
            holder.setTextColor(
                R.id.tv_sort,
                ContextCompat.getColor(context, R.color.colorText)
            )
        }
    }

}

/*
 * Shows each HotTag as one item_search_hot row with its name in tv_tag. The list passed in may be
 * null.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.HotTag

class SearchHotAdapter(list: MutableList<HotTag>?) : BaseQuickAdapter<HotTag, BaseViewHolder>(R.layout.item_search_hot, list) {
    override fun convert(holder: BaseViewHolder, item: HotTag) {
        holder.setText(R.id.tv_tag, item.name)
    }
}

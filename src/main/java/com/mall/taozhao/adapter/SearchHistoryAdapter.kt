/*
 * Binds search-history rows of two kinds. Type 0 rows show a SearchHistoryItem's text in
 * item_search_history, and type 1 rows use the item_search_more layout with nothing bound.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.SearchHistoryItem

class SearchHistoryAdapter(list: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {
        addItemType(0, R.layout.item_search_history)
        addItemType(1, R.layout.item_search_more)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        if (item.itemType == 0) {
            // The cast assumes every type 0 entity is a SearchHistoryItem. The view id comes from
            // the io.rong.imkit R class.
            holder.setText(io.rong.imkit.R.id.tv_content, (item as SearchHistoryItem).text)
        }
    }
}

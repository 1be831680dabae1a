/*
 * Search history entry; item type 0 picks its view type in adapters.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchHistoryItem( val text : String) : MultiItemEntity{
    override val itemType: Int
        get() = 0

}

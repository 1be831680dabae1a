/*
 * Wraps category goods as a search result row with item type 6.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultGoods(val data: CategoryGoodsData) : MultiItemEntity {
    override val itemType = 6
}

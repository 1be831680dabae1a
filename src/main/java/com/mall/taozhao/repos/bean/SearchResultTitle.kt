/*
 * A search result header row with item type 1, holding a title, a more-results flag and a type
 * code.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultTitle(
    val title: String,
    val has_more: Boolean,
    val type: Int
) : MultiItemEntity {
    override val itemType = 1
}

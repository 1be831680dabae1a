/*
 * Wraps an information article as a search result row with item type 7.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultArticle(val data: InformationData) : MultiItemEntity {
    override val itemType = 7
}

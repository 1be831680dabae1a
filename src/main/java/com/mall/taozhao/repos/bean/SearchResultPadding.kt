/*
 * A data-free search result row with item type 0, used only for spacing.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchResultPadding : MultiItemEntity {
    override val itemType = 0
}

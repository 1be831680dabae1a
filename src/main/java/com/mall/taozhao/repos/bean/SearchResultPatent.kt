/*
 * Wraps a BaseLicense as a patent search result row with item type 3.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultPatent(val data: BaseLicense): MultiItemEntity {
    override val itemType = 3
}

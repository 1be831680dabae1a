/*
 * Wraps a BaseLicense as a lease search result row with item type 5.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultLease(val data: BaseLicense) : MultiItemEntity {
    override val itemType = 5
}

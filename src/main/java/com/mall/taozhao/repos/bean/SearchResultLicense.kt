/*
 * Wraps a BaseLicense as a license search result row with item type 2.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultLicense(val data: BaseLicense): MultiItemEntity {
    override val itemType = 2
}

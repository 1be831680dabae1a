/*
 * Wraps a BaseLicense as a trademark search result row with item type 4.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultTrademark(val data: BaseLicense) : MultiItemEntity {
    override val itemType = 4
}

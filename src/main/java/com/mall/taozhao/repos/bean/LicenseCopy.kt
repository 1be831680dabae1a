/*
 * Data class holding a page number, page size, has_more flag and a mutable list of
 * LicenseCopyData.
 */
package com.mall.taozhao.repos.bean

data class LicenseCopy(
    val current_page: Int,
    val `data`: MutableList<LicenseCopyData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

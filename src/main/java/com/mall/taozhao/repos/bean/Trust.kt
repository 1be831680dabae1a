/*
 * Holds one page of TrustData records together with the paging fields that describe it.
 */
package com.mall.taozhao.repos.bean

data class Trust(
    val current_page: Int,
    val data: List<TrustData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

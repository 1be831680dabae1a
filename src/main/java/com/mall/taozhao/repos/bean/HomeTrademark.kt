/*
 * Holds one page of trademark details, with paging fields such as has_more.
 */
package com.mall.taozhao.repos.bean

data class HomeTrademark(
    val current_page: Int,
    val `data`: ArrayList<TrademarkDetail>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

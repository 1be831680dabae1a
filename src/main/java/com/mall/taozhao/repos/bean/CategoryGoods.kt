/*
 * One page of category goods, with paging fields such as has_more.
 */
package com.mall.taozhao.repos.bean

data class CategoryGoods(
    val current_page: Int,
    val data: List<CategoryGoodsData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

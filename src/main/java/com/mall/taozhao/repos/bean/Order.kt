/*
 * Holds one page of orders: the OrderData entries plus the page's paging fields.
 */
package com.mall.taozhao.repos.bean

data class Order(
    val current_page: Int,
    val data: ArrayList<OrderData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

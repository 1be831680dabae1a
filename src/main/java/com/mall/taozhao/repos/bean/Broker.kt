/*
 * Holds one page of BrokerData items with paging fields; next_item is typed Any.
 */
package com.mall.taozhao.repos.bean

data class Broker(
    val current_page: Int,
    val `data`: ArrayList<BrokerData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

/*
 * One page of StoreBrokerData entries with paging fields; next_item is typed Any, so its shape is
 * not fixed.
 */
package com.mall.taozhao.repos.bean

data class StoreBroker(
    val current_page: Int,
    val data: List<StoreBrokerData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int,
    val counts:Int
)

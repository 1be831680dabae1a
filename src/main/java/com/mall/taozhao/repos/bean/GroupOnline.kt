/*
 * Wraps one page of online group entries, with paging numbers and a has-more flag.
 */
package com.mall.taozhao.repos.bean

data class GroupOnline(
    val current_page: Int,
    val `data`: List<GroupOnlineData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

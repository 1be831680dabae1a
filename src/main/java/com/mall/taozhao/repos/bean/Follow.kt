package com.mall.taozhao.repos.bean

/**
 * One page of FollowData items, with the current page number, page size, a has_more flag and
 * next_item, which is typed Any.
 */
data class Follow(
    val current_page: Int,
    val data: ArrayList<FollowData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

/*
 * Holds one page of comments alongside its paging counters and has_more flag.
 */
package com.mall.taozhao.repos.bean

data class GoodsComment(
    val current_page: Int,
    val `data`: List<GoodsCommentData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

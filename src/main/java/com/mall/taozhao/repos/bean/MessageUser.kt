/*
 * A page of MessageUserData entries, with paging fields for loading further pages.
 */
package com.mall.taozhao.repos.bean

data class MessageUser(
        val current_page: Int,
        val data: List<MessageUserData>,
        val has_more: Boolean,
        val next_item: Any,
        val per_page: Int
)

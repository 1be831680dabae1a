/*
 * Holds one page of InviteData rows with paging fields. Only cmoney is nullable or has a default.
 */
package com.mall.taozhao.repos.bean

data class Invite(
        val cmoney: String? ="",
        val counts: Int,
        val current_page: Int,
        val data: List<InviteData>,
        val has_more: Boolean,
        val next_item: Any,
        val per_page: Int
)

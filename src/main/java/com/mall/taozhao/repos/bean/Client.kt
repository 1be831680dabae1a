/*
 * Holds one page of ClientData, with has_more and next_item carrying the paging state.
 */
package com.mall.taozhao.repos.bean

data class Client(
    val current_page: Int,
    val data: List<ClientData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int,
    val counts: Int
)

/*
 * Holds one page of InformationData items, with the page number, page size and a has_more flag.
 */
package com.mall.taozhao.repos.bean

data class Information(
    val current_page: Int,
    val data: ArrayList<InformationData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

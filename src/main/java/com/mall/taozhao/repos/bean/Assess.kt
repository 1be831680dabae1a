/*
 * Holds one page of AssessData items with page number, size and has-more flag.
 */
package com.mall.taozhao.repos.bean

data class Assess(
    val current_page: Int,
    val data: ArrayList<AssessData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

/*
 * Paged PatentDetail rows with the same fields and untyped next_item as HomeLicense.
 */
package com.mall.taozhao.repos.bean

data class HomePatent (
    val current_page: Int,
    val data: ArrayList<PatentDetail>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

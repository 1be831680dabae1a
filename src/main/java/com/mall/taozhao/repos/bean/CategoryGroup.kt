/*
 * Response envelope that wraps a list of CategoryGroupData with a code, msg and time.
 */
package com.mall.taozhao.repos.bean

data class CategoryGroup(
    val code: Int,
    val `data`: List<CategoryGroupData>,
    val msg: String,
    val time: String
)

/*
 * Immutable group with an id, a name and its CategoryGroupChild entries.
 */
package com.mall.taozhao.repos.bean

data class CategoryGroupData(
    val child: List<CategoryGroupChild>,
    val id: Int,
    val name: String
)

/*
 * Pairs a group category's string id with its display name.
 */
package com.mall.taozhao.repos.bean

data class GroupCategory(
    val id: String,
    val name: String
)

/*
 * Immutable record of id, title and numeric type, and equality compares all three.
 */
package com.mall.taozhao.repos.bean

data class ClipBoard(
    val id: Int,
    val title: String,
    val type: Int
)

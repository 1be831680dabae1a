/*
 * Immutable holder of text content and an integer id, compared by value.
 */
package com.mall.taozhao.repos.bean

data class Template(
    val content: String,
    val id: Int,
)

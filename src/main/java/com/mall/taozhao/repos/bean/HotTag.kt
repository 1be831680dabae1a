/*
 * Tag with an Int id and a name; data class equality compares both fields.
 */
package com.mall.taozhao.repos.bean

data class HotTag(
    val id: Int,
    val name: String
)

/*
 * Immutable record in which createtime alone is nullable and every other field is required.
 */
package com.mall.taozhao.repos.bean

data class Answer(
    val createtime: Long?,
    val nickname: String,
    val avatar: String,
    val id: Int,
    val reply: String
)

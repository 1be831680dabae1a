/*
 * Immutable client entry in which only remark may be null.
 */
package com.mall.taozhao.repos.bean

data class ClientData(
    val avatar: String,
    val isvip: Int,
    val nickname: String,
    val user_id: Int,
    val remark: String?,
)

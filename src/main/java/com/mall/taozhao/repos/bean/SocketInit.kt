/*
 * Immutable pair of non-null strings, type and client_id, compared by value.
 */
package com.mall.taozhao.repos.bean

data class SocketInit(
    val type: String,
    val client_id: String
)

/*
 * Holds one user; mutable isSelect defaults false and affects equals and hashCode.
 */
package com.mall.taozhao.repos.bean

data class SingleUser(
    val avatar: String?,
    val id: Int,
    val mobile: String,
    val nickname: String,
    val to_uid: Int,
    var isSelect: Boolean = false
)

/*
 * One user's profile; only the nullable coms can be reassigned later.
 */
package com.mall.taozhao.repos.bean

data class Role(
    val avatar: String,
    val id: Int,
    val mobile: String,
    val nickname: String,
    val role: String,
    var coms : EvaComment?
)

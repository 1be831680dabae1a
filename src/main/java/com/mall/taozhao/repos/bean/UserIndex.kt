/*
 * Read-only user summary; every property takes part in generated equality, hashing and copy.
 */
package com.mall.taozhao.repos.bean

data class UserIndex(
    val avatar: String,
    val is_broker: Int,
    val is_stores: Int,
    val is_identity: Int,
    val is_pwd: Int,
    val is_vip: Int,
    val supreme_vip:Int,
    val mobile: String,
    val nickname: String,
    val uid: Int
)

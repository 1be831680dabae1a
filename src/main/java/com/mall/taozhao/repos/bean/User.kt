/*
 * Read-only user profile; as a plain class, equality is by reference.
 */
package com.mall.taozhao.repos.bean

class User(
    val avatar: String,
    val is_broker: Int,
    val is_identity: Int,
    val is_pwd: Int,
    val mobile: String,
    val nickname: String
)

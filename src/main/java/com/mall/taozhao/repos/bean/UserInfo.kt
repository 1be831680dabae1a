/*
 * User record whose defaults allow building it with no arguments; only some properties, such as
 * token, can be reassigned.
 */
package com.mall.taozhao.repos.bean

data class UserInfo (
    var avatar: String="",
    var createtime: Int=0,
    var expires_in: Int=0,
    val expiretime: Int=0,
    val id: Int=0,
    var mobile: String="",
    var nickname: String="",
    val score: Float=0F,
    var token: String="",
    val user_id: Int=0,
    val username: String="",
)

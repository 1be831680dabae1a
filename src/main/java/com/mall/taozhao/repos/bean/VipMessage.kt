/*
 * Holds one user's account and membership data as an immutable value: identity, token, timestamps,
 * Int flags, and brief, detail and picture strings for the glory and supreme tiers.
 */
package com.mall.taozhao.repos.bean

/**
 * No property is nullable or defaulted, so every one must be supplied.
 */
data class VipMessage(
    val avatar: String,
    val createtime: Long,
    val expires_in: Int,
    val expiretime: Long,
    val glory: String,
    val glory_vip_brief1: String,
    val glory_vip_brief2: String,
    val glory_vip_detail: String,
    val glory_vip_pic: String,
    val id: Int,
    val isvip: Int,
    val mobile: String,
    val nickname: String,
    val score: String,
    val supreme: String,
    val save_money: String,
    val supreme_vip: Int,
    val supreme_vip_brief1: String,
    val supreme_vip_brief2: String,
    val supreme_vip_detail: String,
    val supreme_vip_pic: String,
    val token: String,
    val user_id: Int,
    val credit: String,
    val username: String,
    val vip_discount: String,
    val vip_fee: String
)

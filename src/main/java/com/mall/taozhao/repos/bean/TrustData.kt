/*
 * Holds one trust record with user, contact, budget and timestamp fields; attached, industry and
 * years are string lists, and deletetime takes any type.
 */
package com.mall.taozhao.repos.bean

data class TrustData(
    val attached: List<String> ,
    val avatar: String,
    val budget: String,
    val createtime: Int,
    val deletetime: Any,
    val id: Int,
    val industry: List<String>,
    val nickname: String,
    val phone: String,
    val type: String,
    val updatetime: Int,
    val user_id: Int,
    val years: List<String>
)

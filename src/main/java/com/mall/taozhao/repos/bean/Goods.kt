/*
 * Immutable goods record with value equality; category_id is typed Any, and znumber, industry_id,
 * company_nature, capital and areas are the only fields that may be null.
 */
package com.mall.taozhao.repos.bean

data class Goods(
    val address: String,
    val category_id: Any,
    val ckmsg: String,
    val district_id: String,
    val hbmsg: String,
    val price: String,
    val region: String,
    val title: String,
    val type: Int,
    val years: String,
    val status: String,
    val znumber: String?,
    val industry_id: String?,
    val company_nature: String?,
    val capital: String?,
    val areas: String?
)

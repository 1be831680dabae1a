/*
 * Holds one coupon record; only is_receive and received are var, so only those two can change
 * after construction.
 */
package com.mall.taozhao.repos.bean

/**
 * The constructor may omit received, which then defaults to false.
 */
data class CouponData(
    val amount: String?,
    val coupon_id: Int,
    val createtime: Int,
    val expired: Long,
    val id: Int,
    val content: String?,
    val picture: String,
    val sn: String,
    val title: String?,
    val updatetime: Int,
    val usable_at: Int,
    val use_price: String?,
    val used: Int,
    val store: String?,
    val user_id: Int,
    val t_type: Int,
    val category: String?,
    val nickname: String?,
    var is_receive: String,
    var received: Boolean = false
)

/*
 * Carries one coupon entry's fields as plain values.
 */
package com.mall.taozhao.repos.bean

/**
 * Only isSelect is mutable and defaults to false. It is in the constructor, so it takes part in
 * equals and hashCode, and toggling it changes equality.
 */
data class DispatchCouponData(
    val amount: String,
    val category: String,
    val category_id: Int,
    val expired: Long,
    val id: Int,
    val lexpired: Int,
    val per_limit: Int,
    val quantity: Int,
    val received: Int,
    val store: String,
    val store_id: Int,
    val used: Int,
    val title: String,
    val type: Int,
    val usable_at: Int,
    val t_type: Int,
    val use_price: String,
    val sn: String,
    val user_id: String,
    val nickname: String,
    var isSelect: Boolean = false
)

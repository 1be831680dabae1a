/*
 * Holds one coupon's record: quantity, received and used counts, with amount and use_price as
 * strings; deletetime is typed Any, so it accepts any value.
 */
package com.mall.taozhao.repos.bean

data class CouponStatistics(
    val amount: String,
    val category: String,
    val category_id: Int,
    val deletetime: Any,
    val expired: Int,
    val id: Int,
    val lexpired: Int,
    val per_limit: Int,
    val quantity: Int,
    val received: Int,
    val store_id: Int,
    val title: String,
    val type: Int,
    val usable_at: Int,
    val use_price: String,
    val used: Int
)

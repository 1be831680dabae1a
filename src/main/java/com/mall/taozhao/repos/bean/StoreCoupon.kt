/*
 * Plain value data describing one coupon that a store offers.
 */
package com.mall.taozhao.repos.bean

data class StoreCoupon(
    val amount: String,
    val expired: Long,
    val id: Int,
    val name: String,
    val store_name: String,
    val title: String,
    val use_price: String
)

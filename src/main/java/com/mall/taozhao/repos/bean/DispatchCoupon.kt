/*
 * Holds one page of coupon entries, with its paging position and a flag for whether more pages
 * follow.
 */
package com.mall.taozhao.repos.bean

data class DispatchCoupon(
    val per_page: Int,
    val current_page: Int,
    val has_more: Boolean,
    val data: MutableList<DispatchCouponData>
)

/*
 * One page of coupon results with paging fields and its CouponData items held in a mutable
 * ArrayList.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class Coupon(
    val current_page: Int,
    val data: ArrayList<CouponData>,
    val gnums: Int,
    val has_more: Boolean,
    val next_item: Any,
    val nnums: Int,
    val per_page: Int,
    val unums: Int
)

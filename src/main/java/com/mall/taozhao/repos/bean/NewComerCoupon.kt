/*
 * Pairs a list of CouponData with a color string and a back_url string.
 */
package com.mall.taozhao.repos.bean

import java.util.List

data class NewComerCoupon(
    val back_url: String,
    val color: String,
    val data: List<CouponData>

)

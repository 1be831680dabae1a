/*
 * Holds only a coupon selection flag, which is unselected by default.
 */
package com.mall.taozhao.repos.bean

data class SelectCoupon(
    val isSelect: Boolean = false
)

/*
 * Carries a set of payment parameters as one value; the backticks let the keyword package serve as
 * a property name.
 */
package com.mall.taozhao.repos.bean

data class PaymentInfo(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: Int
)

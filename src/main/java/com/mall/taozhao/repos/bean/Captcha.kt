/*
 * Pairs a captcha image string with its sn value.
 */
package com.mall.taozhao.repos.bean

data class Captcha(
    val img: String,
    val sn: String
)

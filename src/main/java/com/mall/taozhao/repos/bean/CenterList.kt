/*
 * Immutable record of eight Int fields, all required, with no defaults.
 */
package com.mall.taozhao.repos.bean

data class CenterList(
    val browse: Int,
    val license_records: Int,
    val order: Int,
    val user_trusts: Int,
    val num1: Int,
    val num3: Int,
    val num4: Int,
    val num5: Int
)

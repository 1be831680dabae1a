/*
 * Groups four string values, days, nums, pprice and sprice, as one immutable record.
 */
package com.mall.taozhao.repos.bean

data class Dqdt(
    val days: String,
    val nums: String,
    val pprice: String,
    val sprice: String
)

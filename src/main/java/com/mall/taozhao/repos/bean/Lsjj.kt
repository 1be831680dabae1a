/*
 * Holds two integer prices, bprice and tprice, with the string yue.
 */
package com.mall.taozhao.repos.bean

data class Lsjj(
        val bprice: Int,
        val tprice: Int,
        val yue: String
)

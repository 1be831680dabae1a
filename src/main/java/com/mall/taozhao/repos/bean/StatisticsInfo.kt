/*
 * Immutable data class grouping nested statistics objects with plain string fields; equals,
 * hashCode and copy cover all twelve properties.
 */
package com.mall.taozhao.repos.bean

data class StatisticsInfo(
    val brand: Brand,
    val cmoneys: String,
    val cnums: String,
    val copyright: Copyright,
    val csgood: Csgood,
    val fmember: String,
    val forder: String,
    val hmember: String,
    val horder: String,
    val lease: Lease,
    val recharge: Recharge,
    val license: License
)

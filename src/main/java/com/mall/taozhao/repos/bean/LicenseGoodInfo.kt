/*
 * Data class combining one Goods, one Dqdt and three non-null ArrayLists.
 */
package com.mall.taozhao.repos.bean

data class LicenseGoodInfo(
    val areag: ArrayList<BaseLicense>,
    val brokers: ArrayList<RecommendBroker>,
    val dqdt: Dqdt,
    val goods: Goods,
    val lsjj: ArrayList<Lsjj>
)

/*
 * Holds one turnover record's title, price, pictures, end time and brokers.
 */
package com.mall.taozhao.repos.bean

data class TurnoverData(
    val broker: List<TurnoverBroker>,
    val endtime: Long,
    val pictures: String,
    val price: String,
    val title: String
)

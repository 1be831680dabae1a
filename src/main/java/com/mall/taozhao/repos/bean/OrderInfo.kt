/*
 * Order summary with a string amount, float money and score, and an optional broker.
 */
package com.mall.taozhao.repos.bean

data class OrderInfo(
    val amount:String,
    val id: String,
    val order_no:String,
    val money:Float,
    val score:Float,
    val broker: BrokerData?
)

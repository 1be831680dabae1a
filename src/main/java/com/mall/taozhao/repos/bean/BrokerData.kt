package com.mall.taozhao.repos.bean

/**
 * Field names keep their snake_case form. period is a String while the other counts are Int, so
 * parse it before doing arithmetic.
 */
data class BrokerData(
    val avatar: String,
    val cnums: Int,//客户数量
    val first_school: Int,//初级
    val full_name: String,//姓名
    val high: Int,//高级
    val lease_trades: Int,//租赁成交
    val license_trades: Int,//办证成交
    val mobile: String,
    val name: String,
    val period: String,//分期数量
    val right_trades: Int,//分期成交
    val sales: Int,//销售人数
    val score: Double,//积分
    val store_name: String,//中介名
    val senior: Int,//中级
    val user_id: Int
)

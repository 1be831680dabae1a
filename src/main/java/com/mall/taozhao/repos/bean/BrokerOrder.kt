package com.mall.taozhao.repos.bean

//经纪人订单
data class BrokerOrder(
    val current_page: Int,
    val data: List<BrokerOrderData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

package com.mall.taozhao.repos.bean

//是否有会员推荐
data class BrokerRecommend(
    val current_page: Int,
    val data: ArrayList<BrokerRecommendData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

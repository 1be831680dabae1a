package com.mall.taozhao.repos.bean

/**
 * @Description: 店铺详情
 **/
data class StoreDetail(
    val address: String,
    val avatar: String,
    val broker: ArrayList<BrokerData2>,
    val comment: ArrayList<GoodsCommentData>,
    val comment_count: Int,
    val cpnums: Int,
    val csNums: Int,
    val lat: String,
    val lease_trades: Int,
    val license_trades: Int,
    val lng: String,
    val name: String,
    val nickname: String,
    val num1: Int,
    val num3: Int,
    val num4: Int,
    val num5: Int,
    val picture: String,
    val picture_xj: List<String>,
    val videos: String?,
    val right_trades: Int,
    val score: String,
    val service: List<Service>,
    val store_id: Int,
    val telphone: String,
    val user_id: Int,
    val total_order: String
)

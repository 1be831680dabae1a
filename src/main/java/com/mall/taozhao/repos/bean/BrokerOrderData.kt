package com.mall.taozhao.repos.bean

/**
 * Only amount, price, total_fee, avatar, deposit, contact and brokers are nullable, so the payload
 * may omit them; every other field must be present.
 */
data class BrokerOrderData(
    val amount: String?,//最后一次报价
    val price: String?,//实际成交额
    val avatar: String?,//陪购头像
    val categoryImage: String,//品类图标
    val descr: String,//此次订单描述
    val id: Int,//  订单id
    val mobile: String,//陪购手机
    val order_no: String,//订单编号
    val pictures: String,
    val product_id: Int,//此订单商品id
    val status: Int,//  审核类型
    val title: String,
    val total_fee: String?,//新增佣金
    val type: String,
    val user_id: Int,//派出陪购userid
    val user_name: String,//陪购名字
    val nums: Int,//陪购人数
    val store_id: String,//门店id
    val deposit: String?,//定金
    val contact:ArrayList<Contact>?,
    val brokers:ArrayList<BrokerData>?
)

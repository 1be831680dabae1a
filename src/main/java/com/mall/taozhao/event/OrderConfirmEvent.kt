package com.mall.taozhao.event

/**
 * 2. 关闭订单确认页
 */
data class OrderConfirmEvent (val orderId: String?=null,var isGroup:Boolean)

package com.mall.taozhao.repos.bean

/**
 * 门店价格
 */
data class StorePrice(
    val yprice: String,
    val hprice: String,
    val pprice: String
)

/*
 * A single goods entry in a category listing; its three prices, hprice, pprice and yprice, are
 * kept as strings rather than numbers.
 */
package com.mall.taozhao.repos.bean

data class CategoryGoodsData(
    val category_id: Int,
    val description: String,
    val hprice: String,
    val id: Int,
    val pictures: String,
    val pprice: String,
    val title: String,
    val yprice: String,
    val descr: String,
    val orders: Int,
    val porders: Int,
    val unit: String
)

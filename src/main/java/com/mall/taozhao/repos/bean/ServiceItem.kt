/*
 * Immutable record of one service item; prices stay nullable strings, while deletetime and
 * updatetime are typed Any, so they accept any value.
 */
package com.mall.taozhao.repos.bean

data class ServiceItem(
    val already_sale: Int,
    val category_id: Int,
    val createtime: Int,
    val deletetime: Any,
    val descr: String?,
    val gid: Int,
    val hprice: String?,
    val id: Int,
    val pictures: String?,
    val pprice: String?,
    val product_id: Int,
    val stores_id: Int,
    val title: String?,
    val total_score: Double,
    val unit: String,
    val updatetime: Any,
    val yprice: String?
)

/*
 * Holds one store listing record as an immutable data class, whose equals, hashCode and copy cover
 * every constructor field, including the ones typed Any.
 */
package com.mall.taozhao.repos.bean

/**
 * Prices are kept as strings, and only pprice may be null; distance is held both as a String and
 * as the Double distances.
 */
data class StoreResult(
    val address: String,
    val address_detail: Any,
    val already_sale: Int,
    val category_id: Int,
    val createtime: Int,
    val deletetime: Any,
    val descr: String,
    val distance: String,
    val distances: Double,
    val gid: Int,
    val hprice: String,
    val id: Int,
    val lat: String,
    val lng: String,
    val name: String,
    val picture: String,
    val pictures: String,
    val pprice:String?,
    val product_id: String,
    val score: String,
    val sid:Int,
    val stores_id: String,
    val telphone: String,
    val title: String,
    val total_order: Int,
    val unit: String,
    val updatetime: Any,
    val user_id: Int,
    val yprice: String
)

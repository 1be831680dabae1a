/*
 * Holds one goods item's detail as an immutable value; all fields but pictures, is_use_coupon and
 * pin have defaults, so those three must always be passed.
 */
package com.mall.taozhao.repos.bean

/**
 * As a data class, equals and hashCode compare all nineteen fields, and copy changes only the ones
 * named.
 */
data class GoodsDetail(
    val category: String="",
    val categoryImage: String="",
    val category_id: Int=0,
    val descr: String="",
    val hprice: String="",
    val id: Int=0,
    val pictures: String,
    val pnums: Int=0,
    val title: String="",
    val pprice: String="",
    val type: Int=0,
    val yprice: String="",
    val content: String ="",
    val orders: Int =0,
    val porders:Int=0,
    val unit: String="",
    val video_url: String?="",
    val is_use_coupon: Int,
    val pin: List<Pin>?
)

/*
 * Immutable detailed topic record with counters, ordering values, timestamps and text fields.
 */
package com.mall.taozhao.repos.bean

/**
 * Only dcolor and bcolor may be null; createtime is a Long while updatetime is an Int.
 */
data class TopicDetail(
    val artlnum: Int,
    val category_id: Int,
    val content: String,
    val createtime: Long,
    val daznnum: Int,
    val id: Int,
    val keywords: String,
    val looknums: Int,
    val picture: String,
    val recomd: Int,
    val recommend: Int,
    val title: String,
    val updatetime: Int,
    val weigh: Int,
    val dcolor: String?,
    val bcolor: String?,
)

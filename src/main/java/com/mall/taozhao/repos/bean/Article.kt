/*
 * Holds one article record as an immutable value, with value-based equality, hashCode, copy and
 * toString.
 */
package com.mall.taozhao.repos.bean

/**
 * Every field except daznnum, which defaults to 0, must be passed, and audio_url is the only one
 * that may be null.
 */
data class Article(
    val author: String,
    val category_id: Int,
    val category: String,
    val content: String,
    val createtime: Long,
    val flag: Any,
    val id: Int,
    val keywords: String,
    val link_url: String,
    val picture: String,
    val recommend: Int,
    val source: String,
    val summary: String,
    val title: String,
    val daznnum: Int = 0,
    val looknums: Int,
    val updatetime: Long,
    val guanzhu: Int,
    val dazn: Int,
    val audio_url: String?,
    val dcolor : String,
    val bcolor : String
)

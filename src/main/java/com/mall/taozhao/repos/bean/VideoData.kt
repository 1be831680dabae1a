/*
 * A single video or article entry; most fields are read-only, but daznnum, guanzhu and dazn are
 * var so they can be changed in place.
 */
package com.mall.taozhao.repos.bean

/**
 * video_url is the only nullable property.
 */
data class VideoData(
    val artlnum: Int,
    val author: String,
    val category: String,
    val category_id: Int,
    val createtime: Long,
    var daznnum: Int,
    val flag: Any,
    val id: Int,
    val keywords: String,
    val link_url: String,
    val looknums: Int,
    val picture: String,
    val recommend: Int,
    val source: String,
    val summary: String,
    val title: String,
    val type: Int,
    val updatetime: Int,
    var guanzhu: Int,
    var dazn: Int,
    val video_url: String?

)

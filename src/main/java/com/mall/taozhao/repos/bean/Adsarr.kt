/*
 * Holds an entry's image, share picture, two color strings, title, content, position id and sort
 * value.
 */
package com.mall.taozhao.repos.bean

data class Adsarr(
    val bcolor: String,
    val content: String,
    val createtime: Int,
    val dcolor: String,
    val id: Int,
    val image: String,
    val picture_share: String,
    val position_id: Int,
    val sort: Int,
    val title: String,
    val updatetime: Int
)

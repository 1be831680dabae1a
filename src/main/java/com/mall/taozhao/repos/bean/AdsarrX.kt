/*
 * Immutable value holder: every field is a required String or Int except dcolor, which may be
 * null.
 */
package com.mall.taozhao.repos.bean

data class AdsarrX(
    val bcolor: String,
    val content: String,
    val createtime: Int,
    val dcolor: String?,
    val id: Int,
    val image: String,
    val picture_share: String,
    val position_id: Int,
    val sort: Int,
    val title: String,
    val updatetime: Int
)

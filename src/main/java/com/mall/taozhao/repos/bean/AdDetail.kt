/*
 * Carries one ad's text, image, integer ids and two color strings.
 */
package com.mall.taozhao.repos.bean

data class AdDetail (
    val content: String,
    val id: Int,
    val image: String,
    val position_id: Int,
    val title: String,
    val dcolor: String,
    val bcolor: String
)

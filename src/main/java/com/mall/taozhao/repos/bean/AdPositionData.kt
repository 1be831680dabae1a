/*
 * Holds one entry's id, image and content, with id kept as String.
 */
package com.mall.taozhao.repos.bean

data class AdPositionData(
    val id: String,
    val image: String,
    val content: String
)

/*
 * Immutable record of an integer caid with image and name strings.
 */
package com.mall.taozhao.repos.bean

data class GetIndexImg(
    val caid: Int,
    val image: String,
    val name: String
)

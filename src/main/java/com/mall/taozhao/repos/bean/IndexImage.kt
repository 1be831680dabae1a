/*
 * Pairs an image string with a name and an Int caid.
 */
package com.mall.taozhao.repos.bean

data class IndexImage(
    val caid: Int,
    val image: String,
    val name: String
)

/*
 * Immutable record of an integer id with dscr, image and name strings.
 */
package com.mall.taozhao.repos.bean

data class GetToutiao(
    val dscr: String,
    val id: Int,
    val image: String,
    val name: String
)

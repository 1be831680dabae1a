/*
 * Immutable record of an integer id with name, picture and title strings.
 */
package com.mall.taozhao.repos.bean

data class GetSpesub(
    val id: Int,
    val name: String,
    val picture: String,
    val title: String
)

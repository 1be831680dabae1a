/*
 * Immutable topic record of an integer id and three strings, compared by value.
 */
package com.mall.taozhao.repos.bean

data class Topic(
    val id: Int,
    val name: String,
    val picture: String,
    val title: String,
)

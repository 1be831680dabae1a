/*
 * Holds one category with its DataX children; only menuSelect is mutable, and it defaults to
 * false.
 */
package com.mall.taozhao.repos.bean

data class Category(
    val data: ArrayList<DataX>,
    val flag: String,
    val id: Int,
    val image: String,
    val name: String,
    val nickname: String,
    val pid: Int,
    val weigh: Int,
    var menuSelect: Boolean = false
)

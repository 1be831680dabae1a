/*
 * Five Int fields where only artl is mutable.
 */
package com.mall.taozhao.repos.bean

data class Focus(
    val copyright: Int,
    val brand: Int,
    val lease: Int,
    val license: Int,
    var artl: Int
)

/*
 * Immutable entry of CategoryGroupData.child; its three price fields are Strings, not numbers.
 */
package com.mall.taozhao.repos.bean

data class CategoryGroupChild(
    val category_id: Int,
    val descr: String,
    val hprice: String,
    val id: Int,
    val pictures: String,
    val pprice: String,
    val title: String,
    val unit: String,
    val yprice: String
)

/*
 * One category entry with id, image and title; its sort value is a String, not a number.
 */
package com.mall.taozhao.repos.bean

data class BrandsCategoryData(
    val id: Int,
    val image: String,
    val sort: String,
    val title: String
)

/*
 * Carries one item record as an immutable value, and as a data class it compares and copies all 23
 * properties together.
 */
package com.mall.taozhao.repos.bean

/**
 * deletetime is typed Any, so it accepts any non-null value of any type.
 */
data class NextItem(
    val address: String,
    val address_detail: String,
    val city_id: Int,
    val contact: String,
    val createtime: Int,
    val deletetime: Any,
    val district_id: Int,
    val follows: Int,
    val hits: Int,
    val id: Int,
    val istop: Int,
    val phone: String,
    val pictures: String,
    val price: String,
    val property: String,
    val recommend: Int,
    val remark: String,
    val status: String,
    val title: String,
    val updatetime: Int,
    val user_id: Int,
    val uses: String,
    val video_url: String
)

/*
 * Holds the fields of one patent listing as a single value object; pictures and tags are lists,
 * and all other fields are strings or integers.
 */
package com.mall.taozhao.repos.bean

/**
 * As a data class, equals, hashCode and copy cover every field, and the two lists are compared by
 * content.
 */
data class PatentDetail(
    val address: String,
    val address_detail: String,
    val category_id: String,
    val city_id: Int,
    val createtime: Int,
    val district_id: Int,
    val follows: Int,
    val guanzhu: Int,
    val hits: Int,
    val id: Int,
    val industry_id: String,
    val istop: Int,
    val pictures: ArrayList<String>,
    val price: String,
    val recommend: Int,
    val remark: String,
    val rights_status: String,
    val status: String,
    val tags: ArrayList<String>,
    val title: String,
    val updatetime: Int,
    val video_url: String,
    val years: String
)

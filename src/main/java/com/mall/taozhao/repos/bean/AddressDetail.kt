/*
 * Carries one listing's location text, region ids, price, status, counters, pictures, video link
 * and list of Use entries.
 */
package com.mall.taozhao.repos.bean

/**
 * Equality and hashCode cover every field, including both mutable lists; deletetime takes any
 * non-null value.
 */
data class AddressDetail(
    val address: String,
    val address_detail: String,
    val city_id: Int,
    val createtime: Int,
    val deletetime: Any,
    val district_id: Int,
    val follows: Int,
    val guanzhu: Int,
    val hits: Int,
    val id: Int,
    val istop: Int,
    val pictures: ArrayList<String>,
    val price: String,
    val property: String,
    val recommend: Int,
    val remark: String,
    val status: String,
    val title: String,
    val updatetime: Int,
    val uses: ArrayList<Use>,
    val video_url: String
)

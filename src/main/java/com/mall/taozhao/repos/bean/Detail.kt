/*
 * Holds one record as a data class, so equals, hashCode, copy and toString cover every constructor
 * property.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

/**
 * Only serprice is a var. The lists pictures and uses are mutable ArrayLists. Eleven String
 * properties, such as title, lat, lng and deposit, are nullable. deletetime and category_id are
 * typed Any. Price and hits are Strings, so arithmetic on them needs parsing first.
 */
data class Detail(
    val address: String,
    val address_detail: String,
    val city_id: Int,
    val createtime: Int,
    val deletetime: Any,
    val district_id: Int,
    val follows: String,
    val guanzhu: Int,
    val hits: String,
    val id: Int,
    val istop: Int,
    val pictures: ArrayList<String>,
    val price: String,
    val property: String,
    val recommend: Int,
    val remark: String,
    val status: String,
    val title: String?,
    val updatetime: Int,
    val uses: ArrayList<Uses>,
    val video_url: String?,
    val lat: String?,
    val lng: String?,
    var serprice: String,
    val category_id: Any,
    val industry_id: String,
    val rights_status: String,
    val years: String,
    val contents: String,
    val deposit: String?,
    val compose: String,
    val characters: String,
    val used_scope: String,
    val region: String,
    val moral: String,
    val unit: String,
    val attestation: String,
    val areas: String,
    val descr: String,
    val groups: String?,
    val znumber: String?,
    val styears: String?,
    val edyears: String?,
    val areassm: String?,
    val addresssm: String?
)

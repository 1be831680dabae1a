/*
 * Holds one recommended company listing as a flat immutable record of text, numeric and list
 * fields, with no behaviour of its own beyond what a Kotlin data class generates.
 */
package com.mall.taozhao.repos.bean

/**
 * Equality, hashCode, toString and copy use every field, including both ArrayList fields, whose
 * contents can still change although each property is val. The deletetime field is typed Any, so
 * it takes any non-null value.
 */
data class BrokerRecommendData(
    val address: String,
    val address_detail: String,
    val attached: ArrayList<String>,
    val audit_user_id: Int,
    val business_scope: String,
    val capital: String,
    val category_id: String,
    val city_id: Int,
    val company_name: String,
    val company_name_s: String,
    val company_nature: String,
    val contact: String,
    val createtime: Int,
    val creation_date: String,
    val deadline: String,
    val deletetime: Any,
    val district_id: Int,
    val follows: Int,
    val hits: Int,
    val id: Int,
    val invoice: String,
    val istop: Int,
    val legal_person: String,
    val phone: String,
    val pictures: ArrayList<String>,
    val pictures_s: String,
    val price: Int,
    val recommend: Int,
    val remark: String,
    val status: String,
    val tax_type: String,
    val updatetime: Int,
    val uscc: String,
    val user_id: Int,
    val video_url: String,
    val year: String
)

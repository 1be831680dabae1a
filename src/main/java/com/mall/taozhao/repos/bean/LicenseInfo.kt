/*
 * Holds one license listing's fields as a Kotlin data class, so equality, hashCode, copy and
 * toString cover every constructor property; most values are strings, and only guanzhu and
 * recommend are typed as Int.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

/**
 * Only address_nature, sell_point and deposit may be null; serprice and descr are var, so they can
 * be reassigned after construction.
 */
data class LicenseInfo(
        val createtime: String,
        val address: String,
        val address_nature: String?,
        val address_detail: String,
        val business_scope: String,
        val capital: String,
        val guanzhu: Int,
        val category_id: String,
        val company_nature: String,
        val company_name: String,
        val company_name_s: String,
        val sell_point: String?,
        val creation_date: String,
        val deadline: String,
        val invoice: String,
        val deposit: String?,
        val legal_person: String,
        val recommend: Int,
        val pictures: ArrayList<String>,
        val price: String,
        val attached: List<String>,
        val follows: String,
        val tax_type: String,
        val uscc: String,
        val video_url: String,
        var serprice: String,
        var descr: String,
        val hits: String
)

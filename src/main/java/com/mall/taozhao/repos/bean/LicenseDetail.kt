/*
 * Data class with non-null company fields, an Int price, and pictures and attached as ArrayLists.
 */
package com.mall.taozhao.repos.bean

data class LicenseDetail(
    val address: String,
    val attached: ArrayList<String>,
    val category_id: String,
    val company_name: String,
    val company_name_s: String,
    val id: Int,
    val pictures: ArrayList<String>,
    val price: Int
)

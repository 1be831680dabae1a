/*
 * Flat data class whose equals, hashCode and copy come from every constructor property.
 */
package com.mall.taozhao.repos.bean

/**
 * Only attached, company_name, invoice, price, creation_date and tax_type accept null; category_id
 * is typed Any but still non-null.
 */
data class LicenseCopyData(
    val attached: MutableList<String>?,
    val borker_id: Int,
    val category_id: Any,
    val company_name: String?,
    val createtime: Int,
    val id: Int,
    val invoice: String?,
    val license_id: Int,
    val pictures: String,
    val pictures_a: MutableList<String>,
    val price: String?,
    val s_type: Int,
    val creation_date: String?,
    val tax_type: String?, // 征期类型
    val title: String,
    val type: Int
)

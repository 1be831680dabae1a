/*
 * Paged LicenseDetail rows; next_item is typed Any here, unlike HomeAddress's NextItem list.
 */
package com.mall.taozhao.repos.bean

data class HomeLicense (
    val current_page: Int,
    val data: ArrayList<LicenseDetail>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

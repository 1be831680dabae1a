/*
 * Holds one page of CompanyData, with current_page, last_page and total tracking paging progress.
 */
package com.mall.taozhao.repos.bean

data class Company(
    val current_page: Int,
    val data: List<CompanyData>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
)

/*
 * Immutable pair of id and name, and equality compares both.
 */
package com.mall.taozhao.repos.bean

data class CompanyData(
    val id: Int,
    val name: String
)

/*
 * Wraps a single url string; data class gives value-based equality.
 */
package com.mall.taozhao.repos.bean

data class AccountBook (
    val url: String
)

/*
 * Holds two string fields, mnums and onums, in the same shape as Lease.
 */
package com.mall.taozhao.repos.bean

data class License(
        val mnums: String,
        val onums: String
)

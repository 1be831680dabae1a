/*
 * Holds two string values, each nullable and so possibly absent.
 */
package com.mall.taozhao.repos.bean

data class Recharge(
    val mnums: String?,
    val onums: String?
)

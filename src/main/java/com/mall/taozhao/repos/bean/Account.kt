/*
 * Holds one account string, baccount, as an immutable value object.
 */
package com.mall.taozhao.repos.bean

data class Account (
    val baccount: String
)

/*
 * Wraps a single amount, kept as a String rather than a number.
 */
package com.mall.taozhao.repos.bean

data class Amount(val amount: String)

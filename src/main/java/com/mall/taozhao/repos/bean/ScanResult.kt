/*
 * Immutable value pairing an integer scan type with result and message.
 */
package com.mall.taozhao.repos.bean

data class ScanResult(val type: Int, val result: String,val meg:String)

/*
 * Immutable holder of five values with generated equals, hashCode and copy.
 */
package com.mall.taozhao.repos.bean

data class PinData(
    val succtime: String,
    val pt_type: Int,
    val ptnums: Int,
    val ptendtime: Long,
    val ptendtimes: String
)

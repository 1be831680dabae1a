/*
 * Immutable value holder for two required strings, compared field by field.
 */
package com.mall.taozhao.repos.bean

data class TImage(
    val bwimgs: String,
    val wdimgs: String
)

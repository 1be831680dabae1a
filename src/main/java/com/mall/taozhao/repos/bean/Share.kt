/*
 * Immutable holder of five non-null strings, compared field by field.
 */
package com.mall.taozhao.repos.bean

data class Share(
    val descr: String,
    val picture: String,
    val title: String,
    val url: String,
    val urls: String
)

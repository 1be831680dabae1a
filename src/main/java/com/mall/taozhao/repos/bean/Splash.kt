/*
 * Immutable wrapper around one non-null url string, compared by value.
 */
package com.mall.taozhao.repos.bean

data class Splash(
    val url: String
)

/*
 * Plain version record; versionCode is kept as a String, not a number.
 */
package com.mall.taozhao.repos.bean

data class Version(
    val apk: String,
    val path: String,
    val versionCode: String
)

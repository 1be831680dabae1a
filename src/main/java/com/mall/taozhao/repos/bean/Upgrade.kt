/*
 * Every field has a default, so Upgrade() builds with no arguments; versionCode is a String that
 * starts at "1.0".
 */
package com.mall.taozhao.repos.bean

data class Upgrade(
    var apk: String = "",
    var path: String = "",
    var versionCode: String = "1.0"
)

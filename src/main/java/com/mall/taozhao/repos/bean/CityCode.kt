/*
 * Immutable value record whose generated equality compares all eight fields, including hot and
 * level.
 */
package com.mall.taozhao.repos.bean

data class CityCode(
    val code: String,
    val first_letter: String,
    val hot: Int,
    val id: Int,
    val level: Int,
    val name: String,
    val parent_code: String,
    val short_name: String
)

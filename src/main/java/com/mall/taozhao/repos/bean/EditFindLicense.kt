/*
 * Immutable record of one editable entry: scalar fields plus list fields; attached, industry and
 * years each come both as a String and as a List<String> (attachedd, industryd, yearsd).
 */
package com.mall.taozhao.repos.bean

/**
 * Only nickname is nullable; every other field must be non-null at construction.
 */
data class EditFindLicense(
    val nickname: String?,
    val attached: String,
    val attachedd: List<String>,
    val budget: String,
    val createtime: Int,
    val id: Int,
    val industry: String,
    val industryd: List<String>,
    val phone: String,
    val type: String,
    val updatetime: Int,
    val user_id: Int,
    val years: String,
    val yearsd: List<String>
)

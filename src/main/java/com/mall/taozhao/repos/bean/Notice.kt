/*
 * Immutable value pairing a nickname and mobile with a Long createtime.
 */
package com.mall.taozhao.repos.bean

data class Notice(
    val createtime: Long,
    val mobile: String,
    val nickname: String
)

/*
 * Holds one record with its Member list; only endtime is a Long, so it can go beyond Int range.
 */
package com.mall.taozhao.repos.bean

data class Pin(
    val id: Int,
    val user_id: Int,
    val endtime: Long,
    val pnums: Int,
    val ynums: Int,
    val member: List<Member>,
)

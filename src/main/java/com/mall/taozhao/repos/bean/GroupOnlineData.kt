/*
 * Describes one online group entry: its members, end time and two counts.
 */
package com.mall.taozhao.repos.bean

data class GroupOnlineData(
    val endtime: Long,
    val id: Int,
    val member: List<Member>,
    val pnums: Int,
    val user_id: Int,
    val ynums: Int
)

/*
 * Describes one invited user row in Invite.data, with a Long createtime.
 */
package com.mall.taozhao.repos.bean

data class InviteData(
        val avatar: String,
        val createtime: Long,
        val id: Int,
        val mobile: String,
        val nickname: String,
        val remoney: String
)

/*
 * Holds a group's details; the member list is mutable, so callers can change it in place.
 */
package com.mall.taozhao.repos.bean

data class GroupInfo(
    val id: Int,
    val member: MutableList<MessageUserData>,
    val pictures: String?,
    val title: String,
    val uid: Int
)

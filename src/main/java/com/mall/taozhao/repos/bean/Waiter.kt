/*
 * Holds a waiter's id, nickname and avatar as one immutable value.
 */
package com.mall.taozhao.repos.bean

data class Waiter(
    val id: Int,
    val nickname: String,
    val avatar: String
)

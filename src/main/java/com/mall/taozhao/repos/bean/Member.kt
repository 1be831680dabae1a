/*
 * Holds a member's integer id, username and avatar string, compared by value.
 */
package com.mall.taozhao.repos.bean

data class Member(
        val id :Int,
        val username:String,
        val avatar:String)

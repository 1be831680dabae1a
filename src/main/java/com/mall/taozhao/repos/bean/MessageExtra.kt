/*
 * Holds type, id, role and productType, all as strings, unlike the integer type in Message.
 */
package com.mall.taozhao.repos.bean

data class MessageExtra(
        val type: String,
        val id: String,
        val role:String,
        val productType:String)

/*
 * Immutable value holding a contact's id, username, avatar and type, all strings.
 */
package com.mall.taozhao.repos.bean

data class Contact(
    val id: String,
    val username: String,
    val avatar: String,
    val type: String,
)

package com.mall.taozhao.repos.bean

/**
 * 聊天头部图标标题
 */
data class ChatGroup(
    val id: String,
    val title: String
)

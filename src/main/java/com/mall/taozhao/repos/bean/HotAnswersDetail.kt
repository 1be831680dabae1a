/*
 * Holds one answer record; reply is its only nullable field, and both timestamps are Ints.
 */
package com.mall.taozhao.repos.bean

data class HotAnswersDetail(
    val anum: Int,
    val content: String,
    val createtime: Int,
    val id: Int,
    val is_hot: Int,
    val is_most: Int,
    val reply: String?,
    val tags: String,
    val title: String,
    val updatetime: Int,
    val user_id: Int
)

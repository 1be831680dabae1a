/*
 * Immutable question record where createtime, updatetime, is_hot and is_most are all plain Ints,
 * not dates or Booleans.
 */
package com.mall.taozhao.repos.bean

data class Question(
    val anum: Int,
    val content: String,
    val createtime: Int,
    val id: Int,
    val is_hot: Int,
    val is_most: Int,
    val reply: String,
    val tags: String,
    val title: String,
    val updatetime: Int,
    val user_id: Int
)

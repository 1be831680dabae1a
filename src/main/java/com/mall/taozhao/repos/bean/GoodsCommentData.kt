/*
 * Holds one comment; avatar, pictures, title and name may be null, while both scores are Ints.
 */
package com.mall.taozhao.repos.bean

data class GoodsCommentData(
    val avatar: String?,
    val content: String,
    val createtime: Long,
    val nickname: String,
    val pictures: List<String>?,
    val title: String?,
    val name: String?,
    val serscore: Int,
    val stoscore: Int
)

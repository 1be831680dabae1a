/*
 * Pairs a mutable ArrayList of Answer objects with string fields and a createtime that, unlike
 * Answer's, cannot be null.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class AnswersDetail(
    val answers: ArrayList<Answer>,
    val avatar: String,
    val content: String,
    val createtime: Long,
    val tags: String,
    val username: String
)

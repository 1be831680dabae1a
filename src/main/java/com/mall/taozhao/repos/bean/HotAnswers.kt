/*
 * Holds one page of answers; pageIndex and pageSize are strings, unlike total.
 */
package com.mall.taozhao.repos.bean

data class HotAnswers(
    val `data`: ArrayList<HotAnswersDetail>,
    val pageIndex: String,
    val pageSize: String,
    val total: Int,
    val totalPage: Int,
    val has_more: Boolean
)

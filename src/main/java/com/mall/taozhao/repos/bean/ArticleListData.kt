/*
 * Immutable value for one article entry's text, category, source, link, picture and timestamps.
 */
package com.mall.taozhao.repos.bean

/**
 * Generated equals, hashCode and copy cover every constructor field.
 */
data class ArticleListData(
    val author: String,
    val category: String,
    val category_id: Int,
    val createtime: Int,
    val flag: String,
    val id: Int,
    val keywords: String,
    val link_url: String,
    val picture: String,
    val recommend: Int,
    val source: String,
    val summary: String,
    val title: String,
    val updatetime: Int
)

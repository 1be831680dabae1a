/*
 * Holds one page of ArticleListData items together with its paging values.
 */
package com.mall.taozhao.repos.bean

data class ArticleList(
    val current_page: Int,
    val data: ArrayList<ArticleListData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

/*
 * Category entry whose only mutable field, menuSelect, starts false; id defaults to empty.
 */
package com.mall.taozhao.repos.bean

data class HeadlinesCate(
        val category_id: String?,
        val id: String? = "",
        val title: String,
        val recommend: String?,
        var menuSelect: Boolean = false
)

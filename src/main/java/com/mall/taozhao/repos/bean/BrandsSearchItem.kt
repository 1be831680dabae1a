/*
 * Groups a list of child category details under one entry; only menuSelect can change after
 * construction.
 */
package com.mall.taozhao.repos.bean

data class BrandsSearchItem(
    val child: List<BrandsCategoryDetail>,
    val count: Int,
    val id: Int,
    val sort: String,
    val title: String,
    var menuSelect:Boolean
)

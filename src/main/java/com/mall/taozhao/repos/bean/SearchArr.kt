/*
 * Search filter group that keeps its submenu options in a mutable ArrayList.
 */
package com.mall.taozhao.repos.bean

data class SearchArr(
    val cate: String,
    val name: String,
    val submenu: ArrayList<Submenu>,
    val type: String
)

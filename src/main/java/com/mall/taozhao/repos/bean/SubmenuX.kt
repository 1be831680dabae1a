/*
 * Immutable submenu entry whose defaults let it be built with no arguments.
 */
package com.mall.taozhao.repos.bean

data class SubmenuX(
    val id: Int = 0,
    val name: String = "",
)

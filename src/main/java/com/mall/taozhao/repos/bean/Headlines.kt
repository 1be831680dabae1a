/*
 * Immutable value holding an item's numeric id, name, image and description text.
 */
package com.mall.taozhao.repos.bean

data class Headlines (
    val id: Int,
    val name: String,
    val image: String,
    val dscr: String
)

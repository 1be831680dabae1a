/*
 * A child entry listed under a More category, holding id, name, image and caid.
 */
package com.mall.taozhao.repos.bean

data class MoreChildren(
        val id: Int,
        val name: String,
        val image: String,
        val caid: Int
)

/*
 * Keeps the two string values mnums and onums together as one immutable value.
 */
package com.mall.taozhao.repos.bean

data class Brand(
        val mnums: String,

        val onums: String
)

/*
 * Holds two string values, mnums and onums, which as a data class are compared by value.
 */
package com.mall.taozhao.repos.bean

data class Csgood(
    val mnums: String,
    val onums: String
)

/*
 * Immutable pair of strings, mnums and onums, with generated equals and copy.
 */
package com.mall.taozhao.repos.bean

data class Copyright(
    val mnums: String,
    val onums: String
)

/*
 * Immutable holder for one uses string, with generated equality and copy.
 */
package com.mall.taozhao.repos.bean

data class Use(
    val uses: String
)

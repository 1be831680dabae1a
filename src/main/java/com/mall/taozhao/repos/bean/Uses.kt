/*
 * Immutable holder for one uses string, a separate type from Use despite the same shape.
 */
package com.mall.taozhao.repos.bean

data class Uses(
    val uses: String
)

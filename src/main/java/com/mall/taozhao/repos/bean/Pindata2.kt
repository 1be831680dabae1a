/*
 * Immutable record where descr is typed Any and yprice, pprice and discount are nullable, so
 * readers must handle missing values.
 */
package com.mall.taozhao.repos.bean

data class Pindata2(
    val descr: Any,
    val leader: Int,
    val member: List<Member>,
    val pt_type: Int,
    val ptendtime: Long,
    val ptnums: Int,
    val ynums: Int,
    val yprice: String?,
    val pprice: String?,
    val discount: String?
)

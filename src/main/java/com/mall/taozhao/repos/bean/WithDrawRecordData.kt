/*
 * One withdrawal entry, with its amount kept as text, a numeric status and Long timestamps.
 */
package com.mall.taozhao.repos.bean

data class WithDrawRecordData(
    val amount: String,
    val bank_card_id: Int,
    val createtime: Long,
    val id: Int,
    val remark: String,
    val status: Int,
    val updatetime: Long,
    val user_id: Int
)

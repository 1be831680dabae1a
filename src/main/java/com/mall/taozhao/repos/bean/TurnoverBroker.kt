/*
 * Describes a broker linked to a turnover record; picture may be null.
 */
package com.mall.taozhao.repos.bean

data class TurnoverBroker(
    val full_name: String,
    val picture: String?,
    val user_id: Int
)

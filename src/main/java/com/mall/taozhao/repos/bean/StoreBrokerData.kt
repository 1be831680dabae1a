/*
 * Broker record whose fields are read-only except isSelected, a mutable flag that defaults to
 * false and is not set by callers who omit it. Because isSelected can change in place, a list
 * holding the same instance sees the change.
 */
package com.mall.taozhao.repos.bean

data class StoreBrokerData(
    val avatar: String?,
    val nickname: String,
    val full_name:String,
    val broker_id: Int,
    val comment_count: Int,
    val comment_score: Double,
    val about: String,
    val senior: Int,
    val first_school: Int,
    val sales: Int,
    val high: Int,
    var isSelected: Boolean = false
)

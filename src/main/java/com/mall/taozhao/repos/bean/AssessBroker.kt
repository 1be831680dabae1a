/*
 * Immutable value for one broker's profile, store, trade counts and ratings, with generated
 * equals, hashCode and copy.
 */
package com.mall.taozhao.repos.bean

/**
 * comment_score is Double but score is Float.
 */
data class AssessBroker(
    val avatar: String,
    val broker_comments_count: Int,
    val comment_count: Int,
    val comment_score: Double,
    val first_school: Int,
    val full_name: String,
    val high: Int,
    val lease_trades: Int,
    val license_trades: Int,
    val mobile: String,
    val period: String,
    val right_trades: Int,
    val sales: Int,
    val score: Float,
    val senior: Int,
    val store_id: Int,
    val store_name: String,
    val user_id: Int
)

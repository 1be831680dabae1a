/*
 * Holds one broker's detail record: trade and rating counts, scores, store and contact data.
 */
package com.mall.taozhao.repos.bean

/**
 * Unlike BrokerData, cs_trades may be null, and comment_score and score are Float rather than
 * Double.
 */
data class BrokerDetail(
    val id: String,
    val avatar: String,
    val broker_comments_count: Int,
    val comment_count: Int,
    val comment_score: Float,
    val first_school	: Int,
    val full_name	: String,
    val high: Int,
    val lease_trades: Int,
    val cs_trades: String?,
    val license_trades: Int,
    val mobile: String,
    val period: String,
    val right_trades: Int,
    val sales: Int,
    val score: Float,
    val senior: Int,
    val store_id: Int,
    val store_name: String,
    val user_id: Int,
    val adds: Int
)

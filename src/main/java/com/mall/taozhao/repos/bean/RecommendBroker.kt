/*
 * Holds one recommended broker's profile, pairing contact and store identity with counts of
 * comments, trades and verifications plus two Double scores.
 */
package com.mall.taozhao.repos.bean

/**
 * Only avatar is nullable; every other field is declared non-null.
 */
data class RecommendBroker(
    val avatar: String?,
    val broker_comments_count: Int,//房产平台评论数
    val comment_count: Int,
    val comment_score: Double,//评分
    val full_name: String,
    val lease_trades: Int,//成交数
    val license_trades: Int,//执照实名数
    val mobile: String,
    val period: String,//入驻年
    val right_trades: Int,//身份实名数
    val score: Double,
    val store_id: Int,
    val store_name: String,
    val user_id: Int,
    val senior: Int,//高价房认证数
    val first_school: Int,//是否是一级名校认证
    val sales: Int,//销售头衔
    val high: Int,//高租佣金
    val type: Int,
    val about: String
)

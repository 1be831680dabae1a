/*
 * Holds one comment entry: author, text, Int score, ids and timestamps.
 */
package com.mall.taozhao.repos.bean

data class BrokerCommentData(val avatar: String, val broker_id: Int, val comment: String, val createtime: Long, val id: Int, val nickname: String, val score: Int, val updatetime: Int, val user_id: Int)

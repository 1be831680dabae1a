/*
 * Holds one scored comment that links a user id to a broker id; its nested AssessBroker may be
 * null even when broker_id is set.
 */
package com.mall.taozhao.repos.bean

data class AssessData(

    val broker_id: Int,

    val brokers: AssessBroker?,

    val comment: String,

    val createtime: Long,

    val id: Int,

    val score: Float,

    val updatetime: Int,

    val user_id: Int
)

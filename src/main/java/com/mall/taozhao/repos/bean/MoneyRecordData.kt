package com.mall.taozhao.repos.bean

//余额记录
data class MoneyRecordData(
        val after: Float, //账户余额
        val before: Float, //变更前余额
        val createtime: Long, //变更时间
        val id: Int,
        val money: Float, //变更余额
        val remark: String, //备注
        val t_type: Int, //交易类型
        val type: Int, //变更类型
        val user_id: Int
)

package com.mall.taozhao.repos.bean

/**
 * Amount and score are Float while credit and money stay String.
 */
data class UserMoney(
    val amount: Float,//预估结算
    val credit: String,//推客积分
    val money: String,//团长总收益
    val score: Float//普惠积分
)

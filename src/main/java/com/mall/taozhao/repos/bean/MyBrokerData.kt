package com.mall.taozhao.repos.bean

/**
 * A single broker entry. As a data class, two entries with identical fields compare equal, so
 * duplicates are not distinguished.
 */
data class MyBrokerData(val avatar:String,//头像
                        val borker_id:Int,//经纪人id
                        val comment_count:Int,//评价数
                        val comment_score:Double,//评分
                        val full_name:String,//经纪人名称
                        val store_id:Int,//店面id
                        val about:String,//经纪人描述
                        val store_name:String//店面名称
)

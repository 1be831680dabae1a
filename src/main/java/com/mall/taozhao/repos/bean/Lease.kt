package com.mall.taozhao.repos.bean

/**
 * 租赁数据类
 */
data class Lease(
        val mnums: String,
        val onums: String
)

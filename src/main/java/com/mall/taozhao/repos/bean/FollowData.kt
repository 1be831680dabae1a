/*
 * Single FollowData entry: the element type held in Follow.data.
 */
package com.mall.taozhao.repos.bean

/**
 * attached and pictures are mutable string lists, and price is an Int.
 */
data class FollowData(
    val address: String,
    val attached: ArrayList<String>,
    val company_name: String,
    val pictures: ArrayList<String>,
    val price: Int,
    val product_id: Int,
    val tags: String,
    val type: String,
    val title: String
)

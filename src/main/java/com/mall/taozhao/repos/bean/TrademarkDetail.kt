package com.mall.taozhao.repos.bean

/**
 * 商标详情
 */
data class TrademarkDetail(
        val address: String,
        val address_detail: String,
        val category_id: String,
        val characters: String,
        val compose: String,
        val createtime: Int,
        val district_id: Int,
        val follows: Int,
        val guanzhu: Int,
        val hits: Int,
        val id: Int,
        val istop: Int,
        val pictures: ArrayList<String>,
        val pictures_s: String,
        val price: Double,
        val recommend: Int,
        val region: String,
        val remark: String,
        val status: String,
        val tags: String,
        val title: String,
        val updatetime: Int,
        val used_scope: String,
        val years: String
)

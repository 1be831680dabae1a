package com.mall.taozhao.repos.bean

//商品分类
data class More(
        val name: String,
        val children: List<MoreChildren>
)

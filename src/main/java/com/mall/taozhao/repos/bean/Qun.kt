package com.mall.taozhao.repos.bean

// 群
data class Qun(
    val cover: String,
    val createtime: Int,
    val id: Int,
    val pictures: String?,
    val status: Int,
    val title: String,
    val type: Int,
    val uid: Int,
    val updatetime: Int,
    var isSelect: Boolean = false
)

/*
 * Immutable value holder for one information item. It carries seventeen fields, including text
 * fields, category, flags, counters and Int createtime and updatetime. Data class equality
 * compares all of them.
 */
package com.mall.taozhao.repos.bean

data class InformationData(
        val author: String,
        val category: String,
        val category_id: Int,
        val createtime: Int,
        val flag: String,
        val id: Int,
        val keywords: String,
        val link_url: String,
        val picture: String,
        val recommend: Int,
        val source: String,
        val summary: String,
        val type: Int,
        val title: String,
        val updatetime: Int,
        val looknums: Int ,
        val daznnum: Int

)

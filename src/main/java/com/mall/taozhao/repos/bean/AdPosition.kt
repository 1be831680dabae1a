/*
 * Groups an id, code and title with its AdPositionData entries list.
 */
package com.mall.taozhao.repos.bean

data class AdPosition (
    val id: Int,
    val code: String,
    val title: String,
    val adsarr: List<AdPositionData>
)

/*
 * Same shape as GetAdsIndex, except its list holds AdsarrX entries instead.
 */
package com.mall.taozhao.repos.bean

data class GetAdsTop(
    val adsarr: List<AdsarrX>,
    val code: String,
    val id: Int,
    val title: String
)

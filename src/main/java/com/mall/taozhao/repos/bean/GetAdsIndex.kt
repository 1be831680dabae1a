/*
 * Immutable holder pairing a list of Adsarr with a code, integer id and title.
 */
package com.mall.taozhao.repos.bean

data class GetAdsIndex(
    val adsarr: List<Adsarr>,
    val code: String,
    val id: Int,
    val title: String
)

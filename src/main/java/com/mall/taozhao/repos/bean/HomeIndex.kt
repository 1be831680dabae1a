/*
 * Groups two single ad objects and four item lists into one home index value.
 */
package com.mall.taozhao.repos.bean

data class HomeIndex(
    val getAdsIndex: GetAdsIndex,
    val getAdsTop: GetAdsTop,
    val getIndexImg: List<GetIndexImg>,
    val getSpesub: List<GetSpesub>,
    val getToutiao: List<GetToutiao>,
    val more: List<More>
)

/*
 * Groups license and detail objects with two ArrayLists that callers can change in place.
 */
package com.mall.taozhao.repos.bean

data class ProductDetail(
    val license: LicenseInfo,//专利信息
    val may_like: ArrayList<BaseLicense>,//可能喜欢
    val detail: Detail,//专利详情
    val borker: ArrayList<RecommendBroker>//推荐服务商
)

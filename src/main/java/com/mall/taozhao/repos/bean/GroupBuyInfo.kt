/*
 * Holds three required string ids, with no defaults and no Parcelable support.
 */
package com.mall.taozhao.repos.bean

data class GroupBuyInfo (
        var pid: String,
        var product_id: String,
        var puserid: String
)

/*
 * Carries editable share details for a group order; every field defaults to an empty string or
 * false.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GroupShare(
    var id: String = "",
    var title: String = "",//分享标题
    var desc: String = "",//分享描述
    var amount: String = "",
    var totalPrice: String = "",//总价
    var picture: String = "",//分享图片
    var product_id: String = "",//产品id
    var order_id: String = "",//订单id
    var isFinish: Boolean = false//是否分享结束
) : Parcelable

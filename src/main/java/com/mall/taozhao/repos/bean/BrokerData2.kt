/*
 * Broker names, avatar and id, made Parcelable to pass in Android bundles.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrokerData2(
    var full_name: String?,
    var nickname: String?,
    var avatar: String?,
    val user_id: Int
) : Parcelable

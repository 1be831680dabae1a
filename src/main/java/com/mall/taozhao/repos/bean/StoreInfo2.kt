/*
 * A store record with text coordinates and distance, which can be passed in an Android Parcel.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcel reading and writing are generated from the constructor properties.
 */
@Parcelize
data class StoreInfo2(
    var id: Int,
    var name: String,
    var lat: String,
    var lng: String,
    var address: String,
    var distance: String
) : Parcelable

/*
 * Holds the broker's id, avatar and name, and is Parcelable through @Parcelize so it can go into a
 * Bundle or Intent.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelectBroker(
    var brokerId: String,
    var avatar: String,
    var name: String
) : Parcelable

/*
 * Holds one entry whose isSelect flag is mutable and defaults to false; Parcelize generates its
 * Parcelable code, so it can be passed in a Bundle.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataX(
    val flag: String,
    val id: Int,
    val image: String,
    val name: String,
    val nickname: String,
    val pid: Int,
    val weigh: Int,
    var isSelect: Boolean = false
):Parcelable

/*
 * Parcelable holder for one nearby shop record, passable between Android components.
 */
package com.mall.taozhao.repos.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NearByShop(
    val id: Int,
    val address: String,
    val distance: String,
    val distances: Float,
    val address_detail: String,
    val lat: String,
    val lng: String,
    val name: String,
    val picture: String,
    val picture_big: String,
    val score: Float,
    val telphone: String,
    val picture_fd_xj: ArrayList<String>
) : Parcelable

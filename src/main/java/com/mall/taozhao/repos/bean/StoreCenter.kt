/*
 * Store profile data made Parcelable, so it can be passed between Android components, for example
 * inside an Intent or Bundle.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreCenter(
    val address: String = "",
    val avatar: String = "",
    val csNums: String? = "",
    val lease_trades: String? = "",
    val license_trades: String? = "",
    val name: String = "",
    val nickname: String = "",
    val picture: String = "",
    val right_trades: String? = "",
    val score: Float,
    val store_id: Int,
    val cpnums: Int,
    val telphone: String = "",
    val user_id: Int,
    val num1: Int,
    val num3: Int,
    val num4: Int,
    val num5: Int,
    val picture_xj: ArrayList<String>
) : Parcelable

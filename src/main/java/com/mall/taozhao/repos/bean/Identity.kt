/*
 * Identity record made Parcelable by @Parcelize, which generates the parcel code from the
 * constructor properties.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Identity(
    val createtime: Long,
    val full_name: String,
    val id: Int,
    val id_number: String,
    val status: Int,
    val type: String,
    val updatetime: Long,
    val user_id: Int
) : Parcelable

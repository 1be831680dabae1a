package com.mall.taozhao.repos.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
@Description: 店铺信息
 */
@Parcelize
data class StoreInfo(var id: String, var name: String, var brokerIds: String) : Parcelable

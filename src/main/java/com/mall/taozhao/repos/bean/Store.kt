/*
 * Parcelable value type holding an id, a name and a list of message strings, with the parcel code
 * generated by Parcelize.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Store(val id: String, val msg: List<String>, val name: String): Parcelable

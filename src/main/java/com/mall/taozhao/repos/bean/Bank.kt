/*
 * An immutable bank card record that can be passed between Android components inside a Parcel.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Bank(
	val bank_name: String,

	val card_no: String,

	val createtime: Long,

	val full_name: String,

	val id: Int,

	val id_number: String,

	val is_default: Int,

	val phone: String,

	val type: String,

	val updatetime: Long,

	val user_id: Int
) : Parcelable

/*
 * Holds a single broker's profile: contact details, store and user ids, trade and sales counts, a
 * Float score and five numbered counters. Being Parcelable, an instance can be put into an Android
 * Intent or Bundle and read back whole.
 */
package com.mall.taozhao.repos.bean

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class BrokerCenter(val id: String,
                        val address: String,
                        val avatar: String?,
                        val first_school: Int,
                        val full_name: String,
                        val high: Int,
                        val lease_trades: Int,
                        val license_trades: Int,
                        val name: String,
                        val period: String,
                        val picture: String,
                        val right_trades: Int,
                        val sales: Int,
                        val score: Float,
                        val senior: Int,
                        val about: String,
                        val store_id: Int,
                        val telphone: String,
                        val user_id: Int,
                        val cpnums: Int,
                        val num1: Int,
                        val num2: Int,
                        val num3: Int,
                        val num4: Int,
                        val num5: Int) : Parcelable

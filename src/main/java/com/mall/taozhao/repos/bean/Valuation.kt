/*
 * Company valuation record; @Parcelize generates the Parcelable code so it can be passed through
 * Bundles.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Valuation(
    val attached: List<String>,
    val capital: Float,
    val company_name: String,
    val pictures: String,
    val price: Float
): Parcelable

/*
 * Holds one category detail record; @Parcelize generates the Parcelable code, so instances can be
 * put into Bundles or Intents.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrandsCategoryDetail(
    val cate_id: Int,
    val content: String,
    val createtime: Int,
    val id: Int,
    val sort: Int,
    val sorts: Int,
    val sortss: String,
    val title: String,
    val updatetime: Int
):Parcelable

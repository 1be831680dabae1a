/*
 * Holds one goods item's data: prices are kept as strings, and every constructor property has a
 * default, so GoodsInfo() builds an empty item.
 */
package com.mall.taozhao.repos.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code for the constructor properties; is_use_coupon alone
 * defaults to 1, while the other Ints default to 0.
 */
@Parcelize
data class GoodsInfo (
        var category : String = "",
        var category_id : Int = 0,
        var descr : String = "",
        var hprice : String = "",
        var pprice : String = "",
        var price : String = "",
        var serPrice : String = "",
        var id : Int = 0,
        var pictures : String = "",
        var pnums : Int = 0,
        var title : String = "",
        var yprice : String = "",
        var unit : String = "",
        var deposit : String = "",
        var dealNumber: String = "",
        var storeId: String = "",
        var storeName: String = "",
        var storeAddress: String = "",
        var storeDistance: String = "",
        var is_use_coupon : Int = 1
): Parcelable

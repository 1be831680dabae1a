/*
 * Holds one order's details as a data class; amount, price and fee values are strings, and coupon
 * money, deposit, points, remark, images and pindata may be null.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

/**
 * Generated equals, hashCode and copy span every constructor property, contact list included.
 */
data class OrderDetail(
    val amount:String,
    val avatar: String,
    val categoryImage:String,
    val coupon_money:String?,
    val createtime:Long,
    val descr:String,
    val id:Int,
    val mobile: String,
    val order_no:String,
    val pictures:String,
    val pid:Int,
    val imgs:String?,
    val points:String?,
    val product_id:Int,
    val ptype:Int,
    val status:Int,
    val title:String,
    val total_fee:String,
    val deposit:String?,
    val price:String,
    val serprice:String,
    val remark:String?,
    val nums:Int,
    val type:String,
    val user_id:Int,
    val user_name:String,
    val pindata: Pindata2?,
    val pay_type: Int,
    val contact: ArrayList<Contact>
)

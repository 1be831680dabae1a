/*
 * Holds one order record as a data class with generated equality, copy and toString; only id,
 * nums, pictures and contact must be passed, since every other property has a default.
 */
package com.mall.taozhao.repos.bean

/**
 * The nullable text fields default to an empty string, not null, so they hold null only when null
 * is passed.
 */
data class OrderData(
    val id : Int,
    val order_no : String = "" ,
    val address  : String? = "",
    val attached : String? = "",
    val amount : String = "",
    val nums : Int,
    val descr : String = "",
    val title : String = "" ,
    val company_name : String? = "",
    val pictures  : String ,
    val product_id : Int = 0 ,
    val categoryImage : String = "",
    val status : Int = 0,
    val total_fee : String = "",
    val type : String = "",
    val ptype : Int = 0,
    val pindata : PinData? = null,
    val contact : ArrayList<Contact>
){

}

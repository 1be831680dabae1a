/*
 * Immutable order record in which every field, money included, is a String.
 */
package com.mall.taozhao.repos.bean

data class GloryOrder(val id:String,val order_number:String,val money:String,)

/*
 * Mutable banner record whose defaults give it a no-argument constructor.
 */
package com.mall.taozhao.repos.bean

data class ProductBanner(var type: Int=0, var url: String="")

/*
 * One page of AddressDetail rows with page number, page size and has_more flag.
 */
package com.mall.taozhao.repos.bean

data class HomeAddress (
    val current_page: Int,
    val data: ArrayList<AddressDetail>,
    val has_more: Boolean,
    val next_item: ArrayList<NextItem> ,
    val per_page: Int
)

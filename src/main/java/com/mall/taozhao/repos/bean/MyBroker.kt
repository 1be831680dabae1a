/*
 * Holds one page of MyBrokerData records along with its paging fields.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class  MyBroker(val current_page:Int,
                     val data:ArrayList<MyBrokerData>,
                     val has_more :Boolean,
                     val next_item: Any,
                     val per_page :Int)

/*
 * Holds one page of Question records, with the same paging fields as the broker page.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class MyQuestions(val current_page:Int,
                       val data: ArrayList<Question>,
                       val has_more:Boolean,
                       val next_item:Any,
                       val per_page:Int)

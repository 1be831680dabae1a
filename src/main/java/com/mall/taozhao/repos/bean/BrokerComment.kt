/*
 * Holds one page of broker comments, with paging fields and a Double score.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class BrokerComment(val cnums: Int, val current_page: Int, val data: ArrayList<BrokerCommentData>, val has_more: Boolean, val next_item: Any, val per_page: Int, val score: Double)

/*
 * One page of withdrawal records, with has_more telling whether another page follows.
 */
package com.mall.taozhao.repos.bean

data class WithDrawRecord(
    val current_page: Int,
    val data: ArrayList<WithDrawRecordData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

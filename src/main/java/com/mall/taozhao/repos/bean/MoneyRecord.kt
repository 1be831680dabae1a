/*
 * A page of balance records, with the same paging fields as MessageUser.
 */
package com.mall.taozhao.repos.bean

data class MoneyRecord(
        val current_page: Int,
        val data: List<MoneyRecordData>,
        val has_more: Boolean,
        val next_item: Any,
        val per_page: Int
)

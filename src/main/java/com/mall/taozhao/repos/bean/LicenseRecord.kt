/*
 * Holds one page of license records with the page number, page size and whether more pages follow.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class LicenseRecord(
        val current_page: Int,
        val data: ArrayList<LicenseRecordData>,
        val has_more: Boolean,
        val next_item: Any,
        val per_page: Int
)

/*
 * Wraps one page of BaseLicense records and its paging fields.
 */
package com.mall.taozhao.repos.bean

import java.util.List

/**
 * Not a data class, so equality compares references, not field values.
 */
class  MyLicense(val current_page:Int,
                 val data: List<BaseLicense>,
                 val has_more:Boolean,
                 val next_item: Any,
                 val per_page:Int)

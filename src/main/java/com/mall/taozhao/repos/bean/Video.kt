/*
 * One page of video items with the paging fields current_page, per_page and has_more.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class Video(
    val current_page: Int,
    val `data`: ArrayList<VideoData>,
    val has_more: Boolean,
    val next_item: Any,
    val per_page: Int
)

/*
 * One schedule entry: a creation timestamp and its remark text.
 */
package com.mall.taozhao.repos.bean

data class ScheduleData(
    val createtime: Long,
    val remark: String
)

/*
 * A creation time, entry list, and an end time of any type.
 */
package com.mall.taozhao.repos.bean

data class Schedule(
    val createtime: Long,
    val data: List<ScheduleData>,
    val endtime: Any
)

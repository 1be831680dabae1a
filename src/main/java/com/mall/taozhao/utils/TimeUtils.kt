package com.mall.taozhao.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Relative time texts and day counts for millisecond timestamps.
 */
object TimeUtils {
    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * "刚刚" within a minute, minutes or hours ago for today, "昨天 HH:mm" for yesterday and the
     * date for anything older.
     */
    fun getFriendlyTimeSpanByNow(millis: Long): String {
        val span = System.currentTimeMillis() - millis
        val todayStart = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return when {
            span < MINUTE -> "刚刚"
            span < HOUR -> "${span / MINUTE}分钟前"
            millis >= todayStart -> "${span / HOUR}小时前"
            millis >= todayStart - DAY -> SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(millis)
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(millis)
        }
    }

    /**
     * Always relative: "刚刚", then minutes, hours or days ago.
     */
    fun getFriendlyTimeSpanByNow2(millis: Long): String {
        val span = System.currentTimeMillis() - millis
        return when {
            span < MINUTE -> "刚刚"
            span < HOUR -> "${span / MINUTE}分钟前"
            span < DAY -> "${span / HOUR}小时前"
            else -> "${span / DAY}天前"
        }
    }

    /**
     * Whole days from [start] to [end]; negative when [end] is earlier.
     */
    fun equation(start: Long, end: Long): Long = (end - start) / DAY
}

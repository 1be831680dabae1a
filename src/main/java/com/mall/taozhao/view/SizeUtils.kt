package com.mall.taozhao.view

import android.content.Context

object SizeUtils {

    /**
     * Height in pixels of the display area the app gets.
     */
    fun getAppHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

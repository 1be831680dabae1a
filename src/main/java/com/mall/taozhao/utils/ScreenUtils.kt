/*
 * Display-metric pixel helpers; dp2px rounds to the nearest pixel, so 10 dp at density 2.75 gives
 * 28 px.
 */
package com.mall.taozhao.utils

import android.content.Context

object ScreenUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

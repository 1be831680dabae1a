package com.mall.taozhao.utils

import kotlin.math.roundToInt

object ColorUtils {

    /**
     * The colour [fraction] of the way from [startColor] to [endColor], each ARGB channel blended
     * on its own.
     */
    fun getColor(startColor: Int, endColor: Int, fraction: Float): Int {
        var color = 0
        for (shift in 0..24 step 8) {
            val start = startColor shr shift and 0xFF
            val end = endColor shr shift and 0xFF
            color = color or ((start + (end - start) * fraction).roundToInt() shl shift)
        }
        return color
    }
}

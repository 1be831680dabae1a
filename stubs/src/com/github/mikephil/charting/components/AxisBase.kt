// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), not served by any
// registry: what the chart draws for one axis (labels by formatter, axis line, grid lines, colours).
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    var isEnabled = true
    var valueFormatter: ValueFormatter? = null
    var gridColor = Color.GRAY
    var axisLineColor = Color.GRAY
    var granularity = 0f
    internal var drawGridLines = true
    internal var drawAxisLine = true

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    internal fun label(value: Float): String =
        valueFormatter?.getFormattedValue(value) ?: String.format("%.1f", value)
}

// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data), not served by any
// registry: the points of one line with its label, colour, width and point circles.
package com.github.mikephil.charting.data

import android.graphics.Color

class LineDataSet(internal val entries: List<Entry>, internal val label: String) {

    var color = Color.rgb(140, 234, 255)
    var lineWidth = 1f
    var circleRadius = 4f
    internal var circleColor = color
    internal var drawCircles = true
    internal var drawValues = true

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}

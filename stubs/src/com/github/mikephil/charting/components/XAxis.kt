// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), not served by any
// registry: the horizontal axis, drawn at the top or the bottom of the chart.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {

    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

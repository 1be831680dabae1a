// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), not served by any
// registry: a vertical axis of the chart.
package com.github.mikephil.charting.components

class YAxis : AxisBase()

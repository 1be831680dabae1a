// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), not served by any registry:
// the lines a chart draws.
package com.github.mikephil.charting.data

class LineData(vararg dataSets: LineDataSet) {
    internal val dataSets = dataSets.toList()
}

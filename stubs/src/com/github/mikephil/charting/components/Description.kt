// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), not served by any
// registry: the text drawn in the chart's bottom-right corner.
package com.github.mikephil.charting.components

class Description {
    var text = "Description Label"
}

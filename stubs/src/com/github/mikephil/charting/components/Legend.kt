// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), not served by any
// registry: whether the chart draws its lines' labels.
package com.github.mikephil.charting.components

class Legend {
    var isEnabled = true
}

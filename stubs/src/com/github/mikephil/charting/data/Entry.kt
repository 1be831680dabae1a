// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), not served by any registry:
// one point of a data set.
package com.github.mikephil.charting.data

open class Entry(internal val pointX: Float = 0f, internal val pointY: Float = 0f)

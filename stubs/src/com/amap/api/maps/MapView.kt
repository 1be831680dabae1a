// Stand-in for the AMap map SDK (com.amap.api.maps), not served by any registry: no map tiles or
// renderer can be had here, so the map is a plain view that keeps its camera and markers.
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val map = AMap(this)

    // Nothing is rendered, so the lifecycle the activity forwards has no work to do.
    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume() {}

    fun onPause() {}

    fun onSaveInstanceState(outState: Bundle) {}

    fun onDestroy() {}
}

// Stand-in for the AMap map SDK (com.amap.api.maps), not served by any registry: no map tiles or
// renderer can be had here, so the map is a plain view that keeps its camera and markers.
package com.amap.api.maps

import android.view.View
import com.amap.api.maps.model.MarkerOptions

class AMap internal constructor(private val view: View) {
    val uiSettings = UiSettings()
    private val markers = mutableListOf<MarkerOptions>()
    private var camera = CameraUpdate(null, null)

    interface OnMapLoadedListener {
        fun onMapLoaded()
    }

    /** The map has nothing to load: the listener runs once the view is attached and laid out. */
    fun addOnMapLoadedListener(listener: OnMapLoadedListener) {
        view.post { listener.onMapLoaded() }
    }

    fun moveCamera(update: CameraUpdate) {
        camera = CameraUpdate(update.target ?: camera.target, update.zoom ?: camera.zoom)
    }

    fun addMarker(options: MarkerOptions) {
        markers.add(options)
    }
}

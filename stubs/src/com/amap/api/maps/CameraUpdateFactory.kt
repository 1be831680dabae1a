// Stand-in for the AMap map SDK (com.amap.api.maps), not served by any registry: no map tiles or
// renderer can be had here, so the map is a plain view that keeps its camera and markers.
package com.amap.api.maps

import com.amap.api.maps.model.LatLng

object CameraUpdateFactory {
    fun changeLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    fun zoomTo(zoom: Float) = CameraUpdate(null, zoom)
}

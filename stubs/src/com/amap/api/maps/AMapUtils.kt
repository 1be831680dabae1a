// Stand-in for the AMap map SDK (com.amap.api.maps), not served by any registry: no map tiles or
// renderer can be had here, so the map is a plain view that keeps its camera and markers.
package com.amap.api.maps

import com.amap.api.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object AMapUtils {
    /** Great-circle (haversine) distance in metres between two points. */
    fun calculateLineDistance(start: LatLng?, end: LatLng?): Float {
        val lat1 = Math.toRadians(start!!.latitude)
        val lat2 = Math.toRadians(end!!.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(end.longitude - start.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return (2 * 6371008.8 * asin(sqrt(h))).toFloat()
    }
}

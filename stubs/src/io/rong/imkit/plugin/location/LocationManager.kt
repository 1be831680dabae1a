// Stand-in for Rong IM's location LocationManager (io.rong.imkit.plugin.location): the IM kit and the map service are
// not available here; location sharing is joined while the IM is connected, and the device's position is the last
// one Android's location service knows.
package io.rong.imkit.plugin.location

import android.content.Context
import android.location.Location
import io.rong.imkit.RongIM

class LocationManager private constructor() {
    /** 0: joined, 1: not connected (network error). */
    fun joinLocationSharing() = if (RongIM.getInstance().isConnected) 0 else 1

    internal fun myLocation(context: Context): Location? {
        val service = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        return try {
            service.getProviders(true).mapNotNull { service.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    companion object {
        private val manager = LocationManager()

        fun getInstance() = manager
    }
}

// Stand-in for the AMap location SDK (com.amap.api.location), not served by any registry: a
// device fix can't be had here, so the position comes from the system property "amap.location"
// ("lat,lng"; default: central Beijing, the app's own fallback city) and is delivered to the
// listener on the main thread after startLocation, as a fix would arrive.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocationClient(context: Context?) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private val deliver = Runnable {
        val (lat, lng) = System.getProperty("amap.location", "39.909652,116.404177").split(",")
        listener?.onLocationChanged(AMapLocation(lat.trim().toDouble(), lng.trim().toDouble()))
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun startLocation() {
        handler.removeCallbacks(deliver)
        handler.post(deliver)
    }

    fun stopLocation() {
        handler.removeCallbacks(deliver)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }
}

// Stand-in for the AMap location SDK (com.amap.api.location), not served by any registry: a
// device fix can't be had here, so AMapLocationClient reads the position from a setting.
package com.amap.api.location

/** One location fix: the coordinates and the error code (LOCATION_SUCCESS for a fix) the callers read. */
class AMapLocation(val latitude: Double, val longitude: Double, val errorCode: Int = LOCATION_SUCCESS) {
    companion object {
        const val LOCATION_SUCCESS = 0
    }
}

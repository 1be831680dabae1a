// Stand-in for the AMap location SDK (com.amap.api.location), not served by any registry: a
// device fix can't be had here, so AMapLocationClient reads the position from a setting.
package com.amap.api.location

/** One location fix: the coordinates the callers read. */
class AMapLocation(val latitude: Double, val longitude: Double)

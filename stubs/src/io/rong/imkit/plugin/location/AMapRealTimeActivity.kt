// Stand-in for Rong IM's AMapRealTimeActivity (io.rong.imkit.plugin.location): the map service is not available here;
// the location-sharing screen shows the device's last known position as text.
package io.rong.imkit.plugin.location

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import io.rong.imkit.R

open class AMapRealTimeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_ac_location)
        findViewById<TextView>(R.id.rc_action_bar_title)!!.setText(R.string.rc_plugin_location_sharing)
        val location = LocationManager.getInstance().myLocation(this)
        findViewById<TextView>(R.id.rc_location_text)!!.text =
            location?.run { "%.6f, %.6f".format(latitude, longitude) } ?: "无法获取当前位置"
    }
}

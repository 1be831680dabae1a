// Stand-in for Rong IM's AMapLocationActivity (io.rong.imkit.plugin.location): the map service is not available
// here; shows the device's last known position and, on the title bar's right action, returns it (lat, lng, poi).
package io.rong.imkit.plugin.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import io.rong.imkit.R

open class AMapLocationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_ac_location)
        findViewById<TextView>(R.id.rc_action_bar_title)!!.setText(R.string.rc_plugin_location)
        val location = LocationManager.getInstance().myLocation(this)
        val poi = location?.let { "%.6f, %.6f".format(it.latitude, it.longitude) }
        findViewById<TextView>(R.id.rc_location_text)!!.text = poi ?: "无法获取当前位置"
        findViewById<TextView>(R.id.rc_action_right)!!.run {
            visibility = View.VISIBLE
            text = "发送"
            setOnClickListener {
                if (location == null) {
                    Toast.makeText(this@AMapLocationActivity, "无法获取当前位置", Toast.LENGTH_SHORT).show()
                } else {
                    setResult(RESULT_OK, Intent().putExtra("lat", location.latitude)
                        .putExtra("lng", location.longitude).putExtra("poi", poi))
                    finish()
                }
            }
        }
    }
}

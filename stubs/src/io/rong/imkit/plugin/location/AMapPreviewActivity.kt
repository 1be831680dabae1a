// Stand-in for Rong IM's AMapPreviewActivity (io.rong.imkit.plugin.location): the map service is not available here;
// shows the place of the LocationMessage in the "location" extra as text instead of a map.
package io.rong.imkit.plugin.location

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import io.rong.imkit.R
import io.rong.message.LocationMessage

open class AMapPreviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_ac_location)
        findViewById<TextView>(R.id.rc_action_bar_title)!!.setText(R.string.rc_plugin_location)
        val message = intent.getParcelableExtra<LocationMessage>("location")
        findViewById<TextView>(R.id.rc_location_text)!!.text = message?.run { "$poi\n$lat, $lng" }
    }
}

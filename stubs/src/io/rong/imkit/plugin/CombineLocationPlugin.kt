// Stand-in for Rong IM's CombineLocationPlugin (io.rong.imkit.plugin): the IM kit is not available here; the location
// button: opens AMapLocationActivity and sends the picked place as a LocationMessage to the conversation on screen.
package io.rong.imkit.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import io.rong.imkit.R
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.location.AMapLocationActivity
import io.rong.imlib.model.Message
import io.rong.message.LocationMessage

open class CombineLocationPlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable? = context.getDrawable(android.R.drawable.ic_menu_mylocation)

    override fun obtainTitle(context: Context?) = context?.getString(R.string.rc_plugin_location)

    override fun onClick(currentFragment: Fragment?, extension: RongExtension?) {
        extension?.startActivityForPluginResult(Intent(currentFragment?.activity, AMapLocationActivity::class.java), 1, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val (type, targetId) = RongIM.getInstance().onScreen ?: return
        if (resultCode != Activity.RESULT_OK || data == null) return
        val location = LocationMessage.obtain(data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0),
            data.getStringExtra("poi") ?: "", null)
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, location), null, null, null)
    }
}

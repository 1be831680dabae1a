/*
 * Replaces the combined location plugin in the chat input bar. A click checks location and
 * network-state permissions, adding background location when LibStorageUtils reports a Q build and
 * target. If any are missing, the extension is asked to request them; otherwise a two-option
 * dialog is shown. Option 0 starts AMapLocationActivity for a plugin result. Option 1 tries to
 * join real-time location sharing and opens AMapRealTimeActivity on success or shows a toast
 * naming the error.
 */
package com.mall.taozhao.ext

import android.Manifest
import android.content.Intent
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.mall.taozhao.R

import io.rong.common.LibStorageUtils
import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.CombineLocationPlugin
import io.rong.imkit.plugin.location.AMapLocationActivity
import io.rong.imkit.plugin.location.AMapRealTimeActivity
import io.rong.imkit.plugin.location.LocationManager
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imkit.utilities.PermissionCheckUtil

class TCombineLocationPlugin : CombineLocationPlugin() {
    override fun onClick(currentFragment: Fragment?, extension: RongExtension?) {
        val permissions: Array<String>
        // currentFragment!! throws when the click arrives with a null fragment, and the extension
        // is likewise forced non-null below.
        if (LibStorageUtils.isBuildAndTargetForQ(currentFragment!!.context)) {
            permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE)
        } else {
            permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE)
        }
        if (PermissionCheckUtil.checkPermissions(currentFragment.activity, permissions)) {
            sendOrShareLocation(currentFragment, extension!!)
        } else {
            // The plugin itself is passed, with request code 255, as the receiver of the
            // permission result.
            extension!!.requestPermissionForPluginResult(permissions, 255, this)
        }
    }

    private fun sendOrShareLocation(currentFragment: Fragment, extension: RongExtension) {
        val options = arrayOf(currentFragment.getString(R.string.rc_plugin_location_message), currentFragment.getString(R.string.rc_plugin_location_sharing))
        OptionsPopupDialog.newInstance(currentFragment.activity, options).setOptionsPopupDialogListener(object : OptionsPopupDialog.OnOptionsItemClickedListener {
            override fun onOptionsItemClicked(which: Int) {
                if (which == 0) {
                    val intent = Intent(currentFragment.activity, AMapLocationActivity::class.java)
                    // Passing this@TCombineLocationPlugin rather than the listener's own this
                    // registers the plugin for the result with request code 1.
                    extension.startActivityForPluginResult(intent, 1, this@TCombineLocationPlugin)
                } else if (which == 1) {
                    // 0: joined, 1: network error, 2: too many sharers
                    val sharingError = LocationManager.getInstance().joinLocationSharing()
                    if (sharingError == 0) {
                        val intent = Intent(currentFragment.activity, AMapRealTimeActivity::class.java)
                        // The activity is checked first so requireActivity cannot throw when the
                        // fragment is detached.
                        if (currentFragment.activity != null) {
                            currentFragment.requireActivity().startActivity(intent)
                        }
                    } else if (sharingError == 1) {
                        Toast.makeText(currentFragment.activity, R.string.rc_network_exception, Toast.LENGTH_SHORT).show()
                    } else if (sharingError == 2) {
                        Toast.makeText(currentFragment.activity, R.string.rc_location_sharing_exceed_max, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }).show()
    }
}

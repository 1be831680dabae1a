/*
 * Shows one store on an AMap map with a marker, its name and address, and a button that hands a
 * route to the AMap app. The store arrives as a Parcelable under "BUNDLE_NEARBY", and its lat and
 * lng strings give both the marker position and the camera target. The camera moves only after the
 * map reports it has loaded. The MapView needs every lifecycle callback forwarded to it.
 */
package com.mall.taozhao.home.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.StoreInfo2
import com.mall.taozhao.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_map.*

class MapActivity : AppCompatActivity() {
    private lateinit var aMap: AMap
    private lateinit var uiSettings: UiSettings
    private var nearByShop: StoreInfo2? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        // Must come before map.map is read below.
        map.onCreate(savedInstanceState)
        aMap = map.map
        uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled = false
        val bundle = intent.extras
        if (bundle != null) {
            nearByShop = bundle.getParcelable("BUNDLE_NEARBY")
        }
        tv_bar_title.text = nearByShop?.name
        rl_back.clickWithTrigger {
            finish()
        }
        // A missing store gives 0.0, 0.0; a lat of "31.2" becomes 31.2, and a non-numeric string
        // throws NumberFormatException.
        val latLng = LatLng(nearByShop?.lat?.toDouble() ?: 0.0, nearByShop?.lng?.toDouble() ?: 0.0)
        tv_shop_name.text = nearByShop?.name
        tv_shop_address.text = nearByShop?.address
        tv_navigator.clickWithTrigger {
            // The destination coordinates and name are parsed again here on each click, with the
            // same fallbacks as above.
            val uri = Uri.parse("amapuri://route/plan/?dlat=${nearByShop?.lat?.toDouble() ?: 0.0}&dlon=${nearByShop?.lng?.toDouble() ?: 0.0}&dname=${nearByShop?.name ?: ""}&dev=0&t=0")
            // Navigation only opens when the AMap app is installed
            if (isAvilible(this, "com.autonavi.minimap")) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        aMap.addOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                // Centres the camera first, then sets zoom level 15 as a separate update.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
            }

        })
        // The marker is added at once, without waiting for the map to load.
        aMap.addMarker(MarkerOptions().position(latLng))
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    private fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        // Gathers every installed package name, then checks whether the requested name is among
        // them.
        val pinfo = packageManager.getInstalledPackages(0)
        val pName = arrayListOf<String>()
        for (i in pinfo.indices) {
            pName.add(pinfo[i].packageName)
        }
        return pName.contains(packageName)
    }
}

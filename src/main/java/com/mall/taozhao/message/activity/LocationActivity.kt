/*
 * Extends the map preview screen with a right-hand action that starts route planning to the
 * previewed location in an external map app. onCreate reads a LocationMessage from the "location"
 * extra and builds a route-plan URI from its coordinates and POI name. On click, isAvilible checks
 * whether the target package is installed; if it is, the URI is opened, otherwise a long toast is
 * shown.
 */
package com.mall.taozhao.message.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.mall.taozhao.R
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.plugin.location.AMapPreviewActivity
import io.rong.message.LocationMessage

class LocationActivity : AMapPreviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing "location" extra throw while the screen is being created.
        val message = intent.getParcelableExtra<LocationMessage>("location")!!
        val rc_action_right = findViewById<TextView>(R.id.rc_action_right)
        rc_action_right.visibility = View.VISIBLE
        rc_action_right.text = "导航"

        rc_action_right.clickWithTrigger {
            // Only the POI name is URI-encoded, because spaces or ampersands in it would break the
            // query. Latitude 30.1 and longitude 120.2 go in raw as dlat=30.1&dlon=120.2.
            val uri = Uri.parse("amapuri://route/plan/?dlat=${message.lat}&dlon=${message.lng}&dname=${Uri.encode(message.poi)}&dev=0&t=0")
            if (isAvilible(this, "com.autonavi.minimap")) {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                Toast.makeText(this, "请安装高德地图", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 判断是否安装某App
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        // Fetches every installed package with flags 0, copies their names into a list and does a
        // linear search. An empty package list returns false.
        val packageManager = context.packageManager
        // 获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0)
        // 用于存储所有已安装程序的包名
        val pName = ArrayList<String>()

        // 从pinfo中将包名字逐一取出，压入pName list中
        pinfo.indices.map { pinfo[it].packageName }
                .forEach { pName.add(it) }
        //判断pName中是否有安装App的包名
        return pName.contains(packageName)
    }


}

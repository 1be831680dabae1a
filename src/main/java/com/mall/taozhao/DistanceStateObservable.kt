/*
 * Int property delegate that, when set to 2, measures the straight-line distance between the
 * activity's localLatlng and netLatlng with AMapUtils and, for lease products only, shows it in
 * tv_distance and makes that view open navigation.
 */
package com.mall.taozhao

import android.widget.TextView

import com.amap.api.maps.AMapUtils
import com.mall.taozhao.utils.clickWithTrigger

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DistanceStateObservable(
    private val initialValue: Int,
    initial: Int,
    private val activity: ProductDetailsActivity
) : ObservableProperty<Int>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Any value other than 2 does nothing.
        if (newValue == 2) {
            //计算距离
            try {
                val distance = AMapUtils.calculateLineDistance(
                    activity.localLatlng,
                    activity.netLatlng
                )
                if (activity.type == "TYPE_LEASE") {
                    activity.findViewById<TextView>(R.id.tv_distance).text =
                        String.format("%.1f", distance / 1000) + "km"
                    activity.findViewById<TextView>(R.id.tv_distance).clickWithTrigger {
                        activity.navigateAddress()
                    }
                }
            } catch (e: Exception) {
                // Any exception while measuring or updating is only printed, and tv_distance keeps
                // its previous text.
                e.printStackTrace()
            }
        }
    }
}

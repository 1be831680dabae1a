/*
 * Delegated Boolean property that switches the detail screen between group-buy and plain-buy
 * layouts. Every assignment, even of the same value, runs afterChange, which writes groupType and
 * shareType on the activity and shows or hides views looked up by id. True shows the description,
 * group client, explanation and group-buy bar, hides the VIP price hint and strikes through the
 * original price. False hides the group-only views, shows the buy bar and the VIP hint, and
 * colours the original price orange.
 */
package com.mall.taozhao.mine.activity.order

import android.graphics.Paint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.widget.TextView

import com.mall.taozhao.R

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Only value becomes the starting state, and that state changes no views; only later assignments
 * do. A non-Boolean or null value makes the cast throw.
 */
class GroupBuyModeObserver(
    initialValue: Any?,
    value: Any?,
    private val activity: GroupBuyDetailActivity
) : ObservableProperty<Boolean>(value as Boolean) {
    /**
     * Runs after the new value is stored, so the activity reads the updated mode while the views
     * change.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue as Boolean) {
            activity.groupType = "1"
            activity.findViewById<TextView>(R.id.tv_desc).visibility =
                View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.cl_group_client).visibility =
                View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.cl_explanation).visibility =
                View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.ll_group_buy).visibility =
                View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_vip_price_hit).visibility =
                View.GONE
            // The true branch sets shareType to "10", the false branch to "9".
            activity.shareType = "10"
            activity.findViewById<TextView>(R.id.tv_original_price).apply {
                paint.isAntiAlias = true
                // The strike-through bit is added to the existing mask, so the anti-alias bit set
                // just above stays.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            // False leaves groupType as an empty string, not "0".
            activity.groupType = ""
            activity.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.cl_group_client).visibility =
                View.GONE
            activity.findViewById<ConstraintLayout>(R.id.cl_explanation).visibility =
                View.GONE
            // This branch shows ll_buy, while the true branch shows ll_group_buy.
            activity.findViewById<ConstraintLayout>(R.id.ll_buy).visibility =
                View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_vip_price_hit).visibility =
                View.VISIBLE
            activity.shareType = "9"
            activity.findViewById<TextView>(R.id.tv_original_price).apply {
                setTextColor(ContextCompat.getColor(activity, R.color.colorOrange))
            }
        }
    }


}

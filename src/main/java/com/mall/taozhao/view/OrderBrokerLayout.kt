/*
 * Rebuilds the layout as one inflated row per broker, showing each broker's name and avatar. The
 * list is first keyed by user_id, so each id gets one row, and the rows need not follow the list's
 * order.
 */
package com.mall.taozhao.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.view.children

import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrokerData
import com.mall.taozhao.utils.ImageLoader

import java.util.stream.Collectors

class OrderBrokerLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style)

    /**
     * Java streams need API 24, so callers must check the platform version before calling.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setBrokerList(list: ArrayList<BrokerData>) {
        removeAllViews()
        // Collectors.toMap throws IllegalStateException if two brokers share a user_id.
        val data = list.stream().collect(Collectors.toMap({ it.user_id }, { it }))
        children.forEach {
            if (data[it.tag] != null) {
                data.remove(it.tag)
            }
        }
        data.forEach { map ->
            val broker = map.value
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_broker_change, this, false)
            val tvName = view.findViewById<TextView>(R.id.tv_broker_name)
            val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
            tvName.text = broker.full_name
            // A null avatar is passed on as an empty string.
            ImageLoader.loadImage(view.context, broker.avatar ?: "", ivAvatar)
            addView(view)
        }
    }
}

/*
 * Reuses RongIM's map location screen, and after its onCreate runs, shows the right-hand title bar
 * action and sets its label.
 */
package com.mall.taozhao.message.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mall.taozhao.R
import io.rong.imkit.plugin.location.AMapLocationActivity

class TAMapLocationActivity : AMapLocationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.findViewById<TextView>(R.id.rc_action_right).run {
            visibility = View.VISIBLE
            text = "导航"
        }
    }
}

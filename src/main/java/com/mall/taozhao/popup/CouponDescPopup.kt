/*
 * Centered popup that shows a title and a body text passed to the constructor; the layout comes
 * from getImplLayoutId, and onCreate copies both strings into its two text views once they exist.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import io.rong.imkit.R

class CouponDescPopup(val title: String, val content: String, context: Context) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return com.mall.taozhao.R.layout.popup_coupon_desc
    }

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvTitle.text = title
        tvContent.text = content
    }
}

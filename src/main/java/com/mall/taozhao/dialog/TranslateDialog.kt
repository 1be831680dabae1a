/*
 * Shows the given text in a centered XPopup popup that uses the dialog_traslate layout, filling
 * tvText when the popup is created.
 */
package com.mall.taozhao.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.mall.taozhao.R

class TranslateDialog(val text:String,context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvText).text=text
    }
    override fun getImplLayoutId(): Int =R.layout.dialog_traslate
}

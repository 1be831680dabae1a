// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup.impl), not served by any registry: a centred
// white box with a title, a message and Cancel/Confirm buttons; Confirm dismisses and calls the listener.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.util.XPopupUtils

open class ConfirmPopupView(
    context: Context,
    private val title: CharSequence,
    private val content: CharSequence,
    private val confirmListener: OnConfirmListener?
) : CenterPopupView(context) {

    override fun createContent(): View {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        val padding = XPopupUtils.dp(context, 20)
        box.setPadding(padding, padding, padding, padding / 2)
        box.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = XPopupUtils.dp(context, 10).toFloat()
        }
        box.layoutParams = LayoutParams(resources.displayMetrics.widthPixels * 4 / 5, LayoutParams.WRAP_CONTENT)
        // The title view is kept even when the title is empty, whereas the library hides an empty
        // title.
        box.addView(TextView(context).apply {
            text = title
            textSize = 17f
            setTextColor(Color.BLACK)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        })
        box.addView(createBody(), LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            .apply { topMargin = padding / 2; bottomMargin = padding / 2 })
        val buttons = LinearLayout(context)
        buttons.addView(button("取消") { dismiss() })
        buttons.addView(button("确定") {
            dismiss()
            onConfirmClicked()
        })
        box.addView(buttons)
        return box
    }

    protected open fun createBody(): View = TextView(context).apply {
        text = content
        textSize = 15f
        setTextColor(Color.DKGRAY)
        gravity = Gravity.CENTER
    }

    protected open fun onConfirmClicked() {
        confirmListener?.onConfirm()
    }

    private fun button(label: String, onClick: () -> Unit) = TextView(context).apply {
        text = label
        textSize = 16f
        gravity = Gravity.CENTER
        setTextColor(if (label == "确定") Color.rgb(0x21, 0x96, 0xF3) else Color.GRAY)
        layoutParams = LinearLayout.LayoutParams(0, XPopupUtils.dp(context, 44), 1f)
        setOnClickListener { onClick() }
    }
}

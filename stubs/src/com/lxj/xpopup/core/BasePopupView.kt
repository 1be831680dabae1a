// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), not served by any registry: the popup is a
// full-window view shown in a Dialog; its content (getImplLayoutId() or built in code) is placed by the
// subclass (centre, bottom, by an anchor), onCreate() runs once after the content is added, and a tap
// outside the content or the back key dismisses it.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

open class BasePopupView(context: Context) : FrameLayout(context) {

    internal var atView: View? = null
    internal var hasShadowBg = true
    internal var offsetX = 0
    internal var offsetY = 0
    internal var moveUpToKeyboard = true
    private var content: View? = null
    private var dialog: Dialog? = null

    protected open fun getImplLayoutId(): Int = 0

    protected open fun createContent(): View =
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)

    protected open fun contentLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    protected open fun onCreate() {}

    open fun show(): BasePopupView {
        val shown = content
        if (shown == null) {
            val created = createContent()
            created.isClickable = true
            addView(created, contentLayoutParams())
            content = created
            setOnClickListener { dismiss() }
            onCreate()
        } else {
            shown.layoutParams = contentLayoutParams()
        }
        setBackgroundColor(if (hasShadowBg) 0x80000000.toInt() else Color.TRANSPARENT)
        val window = dialog ?: Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).also {
            it.setContentView(this)
            it.window?.setSoftInputMode(
                if (moveUpToKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
            dialog = it
        }
        window.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}

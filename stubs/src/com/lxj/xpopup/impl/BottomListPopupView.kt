// Stand-in for XPopup's BottomListPopupView (com.lxj.xpopup.impl), not served by any registry: a white
// sheet at the bottom with a title and one row per item; tapping a row dismisses and reports it.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

class BottomListPopupView(
    context: Context,
    private val title: CharSequence,
    private val data: Array<out String?>,
    private val selectListener: OnSelectListener
) : BottomPopupView(context) {

    override fun createContent(): View {
        val rowHeight = XPopupUtils.dp(context, 50)
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.setBackgroundColor(Color.WHITE)
        // The title row is added even when the title is empty, whereas the library hides an empty
        // title.
        box.addView(row(title, rowHeight).apply { setTextColor(Color.GRAY) })
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        data.forEachIndexed { position, item ->
            val text = item.orEmpty()
            list.addView(row(text, rowHeight).apply {
                setOnClickListener {
                    dismiss()
                    selectListener.onSelect(position, text)
                }
            })
        }
        box.addView(ScrollView(context).apply { addView(list) })
        return box
    }

    private fun row(text: CharSequence, height: Int) = TextView(context).apply {
        this.text = text
        textSize = 16f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)
    }
}

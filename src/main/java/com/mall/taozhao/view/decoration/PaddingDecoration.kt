package com.mall.taozhao.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 10dp gap below every item of a list.
 */
class PaddingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (10 * view.resources.displayMetrics.density).toInt()
    }
}

package com.mall.taozhao.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of [space] px between the columns and rows of a grid, none along its outer edges.
 */
class DiverDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = (view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex ?: 0
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (parent.getChildAdapterPosition(view) >= spanCount) outRect.top = space
    }
}

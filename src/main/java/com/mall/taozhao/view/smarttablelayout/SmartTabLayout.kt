/*
 * Tabs are TextViews in one horizontal LinearLayout. Their selected state picks the text colour,
 * and the field selected tells dispatchDraw which tab gets the line. A tap on a tab only sets the
 * pager's current item; the pager's onPageSelected callback then calls select, so taps and swipes
 * share one path.
 */
package com.mall.taozhao.view.smarttablelayout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.mall.taozhao.R

/**
 * Tab strip for a ViewPager2: one text tab per title in a row that scrolls sideways when it is
 * wider than the view, with a line under the selected tab. Tapping a tab tells the
 * OnTabClickListener and turns the pager to that page; turning the pager moves the selection.
 */
class SmartTabLayout : HorizontalScrollView {

    private val strip = LinearLayout(context)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selected = 0
    private var tabClickListener: OnTabClickListener? = null
    private var boundPager: ViewPager2? = null
    /**
     * Kept as one object so the same callback can be unregistered from a pager bound earlier.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isHorizontalScrollBarEnabled = false
        // Fill viewport stretches the strip to the full width when the tabs are narrower, and each
        // tab's weight of 1 shares out the spare room.
        isFillViewport = true
        indicatorPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        tabClickListener = listener
    }

    /**
     * Shows one tab per title, title i standing for page i of [viewPager].
     */
    fun setViewPager(viewPager: ViewPager2, titles: List<String>) {
        // The selected state is listed first because the first matching set wins; its colour is
        // taken from the indicator paint.
        val colors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(indicatorPaint.color, Color.parseColor("#333333"))
        )
        val padding = (12 * resources.displayMetrics.density).toInt()
        // Tabs from an earlier call are replaced.
        strip.removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                textSize = 14f
                setTextColor(colors)
                setPadding(padding, 0, padding, 0)
                setOnClickListener {
                    tabClickListener?.onTabClicked(index)
                    viewPager.currentItem = index
                }
            }
            strip.addView(tab, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f))
        }
        boundPager?.unregisterOnPageChangeCallback(pageCallback)
        boundPager = viewPager
        viewPager.registerOnPageChangeCallback(pageCallback)
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        // getChildAt returns null for a position without a tab, so such a position only clears the
        // old selection.
        strip.getChildAt(selected)?.isSelected = false
        selected = position
        strip.getChildAt(position)?.let {
            it.isSelected = true
            // Scrolls so the tab's centre sits at the view's centre: in a 400px view, a 100px tab
            // at 500 gives 350, and the scroll view keeps that value within its range.
            smoothScrollTo(it.left - (width - it.width) / 2, 0)
        }
        // Invalidating makes dispatchDraw move the line.
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after the children puts the line over the tabs.
        super.dispatchDraw(canvas)
        val tab = strip.getChildAt(selected) ?: return
        // The line spans the middle half of the tab, 30px in from each side of a 120px tab, and
        // lies 2dp high along the bottom edge.
        val inset = tab.width / 4f
        val thickness = 2 * resources.displayMetrics.density
        canvas.drawRect(tab.left + inset, height - thickness, tab.right - inset, height.toFloat(), indicatorPaint)
    }

    interface OnTabClickListener {
        fun onTabClicked(index: Int)
    }
}

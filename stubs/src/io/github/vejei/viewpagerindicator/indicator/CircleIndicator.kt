// Stand-in for viewpagerindicator's CircleIndicator (io.github.vejei.viewpagerindicator.indicator), not
// served by any registry: a row of itemCount dots for a ViewPager2; the current page's dot is filled and,
// in SLIDE mode, glides between dots as the pager scrolls.
package io.github.vejei.viewpagerindicator.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

class CircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class AnimationMode { NONE, SLIDE }

    var animationMode = AnimationMode.NONE
    var itemCount = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private var position = 0
    private var offset = 0f
    private var infinite = false
    private val radius = 3 * resources.displayMetrics.density
    private val spacing = 4 * radius
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    fun setWithViewPager2(viewPager2: ViewPager2, infinite: Boolean) {
        this.infinite = infinite
        itemCount = viewPager2.adapter?.itemCount ?: 0
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@CircleIndicator.position = position
                offset = if (animationMode == AnimationMode.SLIDE) positionOffset else 0f
                invalidate()
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (itemCount.coerceAtLeast(1) * spacing).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((4 * radius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (itemCount == 0) return
        val start = (width - itemCount * spacing) / 2 + spacing / 2
        val cy = height / 2f
        for (i in 0 until itemCount) canvas.drawCircle(start + i * spacing, cy, radius, dotPaint)
        val current = (if (infinite) position % itemCount else position.coerceAtMost(itemCount - 1)) + offset
        canvas.drawCircle(start + current * spacing, cy, radius, currentPaint)
    }
}

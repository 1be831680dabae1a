/*
 * Paints the coupon shape behind the children. Each draw rebuilds a rounded rectangle over the
 * whole view and subtracts two circles centred on its left and right edges, so only the inner half
 * of each circle bites into the card.
 */
package com.mall.taozhao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.mall.taozhao.R

/**
 * Coupon backdrop: a rounded card in one colour with half-circle notches cut into its left and
 * right edges at mid height; it may hold the coupon's texts as children.
 */
class CouponView : FrameLayout {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val notches = Path()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        // FrameLayout skips onDraw unless this is cleared.
        setWillNotDraw(false)
    }

    fun setPaintColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val corner = 4 * resources.displayMetrics.density
        // The notch radius is a sixth of the height, at most 8dp: a 60px-high coupon at density 2
        // gets 10px, because 16px would be larger.
        val radius = minOf(h / 6, 8 * resources.displayMetrics.density)
        path.reset()
        path.addRoundRect(0f, 0f, w, h, corner, corner, Path.Direction.CW)
        notches.reset()
        notches.addCircle(0f, h / 2, radius, Path.Direction.CW)
        notches.addCircle(w, h / 2, radius, Path.Direction.CW)
        path.op(notches, Path.Op.DIFFERENCE)
        canvas.drawPath(path, paint)
    }
}

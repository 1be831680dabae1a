/*
 * Draws a progress ring centred in the largest square that fits the view. setProgress stores the
 * percentage and invalidates; onDraw rebuilds the ring's bounds from the current size every time,
 * paints the full track, then the progress arc over it, then the number. One paint serves both
 * arcs, so its colour is switched between them.
 */
package com.mall.taozhao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.mall.taozhao.R

/**
 * Ring showing a percentage: a grey track, an arc in the theme colour from the top clockwise for
 * the progress, and the percentage in the middle.
 */
class CircleProgressView : View {

    private var progress = 0
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val density = resources.displayMetrics.density
        ringPaint.style = Paint.Style.STROKE
        // A 6dp stroke; half of it is inset from the bounds later, because a stroke is centred on
        // its path.
        ringPaint.strokeWidth = 6 * density
        textPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
        textPaint.textAlign = Paint.Align.CENTER
    }

    /**
     * Progress in percent, 0 to 100.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = ringPaint.strokeWidth / 2
        val size = minOf(width, height).toFloat()
        val left = (width - size) / 2
        val top = (height - size) / 2
        // The inset keeps the whole stroke inside the square: a 200x100 view gives a 100px square
        // at left 50, and a 6px stroke puts the oval at 53..147 by 3..97.
        oval.set(left + half, top + half, left + size - half, top + size - half)
        ringPaint.color = Color.parseColor("#EEEEEE")
        canvas.drawArc(oval, 0f, 360f, false, ringPaint)
        ringPaint.color = textPaint.color
        // An angle of 0 points right, so -90 starts at the top; 25 percent sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, ringPaint)
        // Ascent is negative, so this baseline puts the middle of the text at the middle of the
        // view.
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("$progress%", width / 2f, baseline, textPaint)
    }
}

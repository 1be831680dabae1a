// Stand-in for ShadowLayout (com.lihang), not served by any registry: a FrameLayout that pads its child
// and paints a soft shadow of the set colour around it.
package com.lihang

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shadowRadius = 5 * resources.displayMetrics.density
    private var cornerRadius = 6 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val padding = shadowRadius.toInt()
        setPadding(padding, padding, padding, padding)
        setmShadowColor(0x2A000000)
    }

    fun setmShadowColor(color: Int) {
        paint.setShadowLayer(shadowRadius, 0f, shadowRadius / 4, color)
        invalidate()
    }

    fun setmCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
        invalidate()
    }

    /** The card is filled with the drawable's colour (the app passes ColorDrawables). */
    fun setmBackGround(drawable: Drawable) {
        if (drawable is ColorDrawable) paint.color = drawable.color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(
            shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius,
            cornerRadius, cornerRadius, paint
        )
        super.onDraw(canvas)
    }
}

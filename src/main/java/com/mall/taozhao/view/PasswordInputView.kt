/*
 * Keeps the digits as ordinary EditText text, capped at six by a length filter, and paints only
 * boxes and dots, so the typed text itself is never drawn. Every text change that leaves exactly
 * six digits calls onInputCompleted, so deleting a digit and typing it again reports once more.
 */
package com.mall.taozhao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Six-digit password entry: a numeric EditText that draws six boxes, with a dot in each box that
 * holds a digit, instead of its text, and tells its InputListener once all six are typed.
 */
class PasswordInputView : AppCompatEditText {

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var inputListener: InputListener? = null

    constructor(context: Context) : this(context, null)

    /**
     * Uses the platform EditText style as the default, as a plain EditText would.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = resources.displayMetrics.density
        boxPaint.color = Color.parseColor("#CCCCCC")
        dotPaint.color = Color.BLACK
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        // The cursor and the background are hidden because the boxes take their place.
        isCursorVisible = false
        background = null
    }

    fun setInputListener(listener: InputListener) {
        inputListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null && text.length == LENGTH) inputListener?.onInputCompleted(text.toString())
    }

    /**
     * super.onDraw is not called, so neither the digits nor a cursor appear.
     */
    override fun onDraw(canvas: Canvas) {
        val boxWidth = width.toFloat() / LENGTH
        val half = boxPaint.strokeWidth / 2
        val digits = text?.length ?: 0
        for (i in 0 until LENGTH) {
            val left = i * boxWidth
            canvas.drawRect(left + half, half, left + boxWidth - half, height - half, boxPaint)
            // Each box is a sixth of the width, inset by half a stroke, and the dot radius is an
            // eighth of the box's shorter side: a 600x100 view gives 100px boxes and 12.5px dots.
            if (i < digits) canvas.drawCircle(left + boxWidth / 2, height / 2f, minOf(boxWidth, height.toFloat()) / 8, dotPaint)
        }
    }

    interface InputListener {
        fun onInputCompleted(text: String)
    }

    private companion object {
        const val LENGTH = 6
    }
}

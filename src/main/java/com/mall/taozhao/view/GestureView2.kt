package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper

/**
 * Shown while the user drags across the player: tells whether the drag seeks forward or back and
 * the time it lands on. PlayerView reads slidePosition when the finger lifts.
 */
class GestureView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var slidePosition = 0

    private val tvPosition = TextView(context)

    init {
        addView(tvPosition, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    /** The positions come in through onPositionChange, so the player itself is not kept. */
    fun attach(controlWrapper: ControlWrapper) {}

    fun onStartSlide() {
        visibility = VISIBLE
    }

    fun onPositionChange(slidePosition: Int, currentPosition: Int, duration: Int) {
        this.slidePosition = slidePosition
        val direction = if (slidePosition >= currentPosition) "快进" else "快退"
        tvPosition.text = "$direction ${format(slidePosition)}/${format(duration)}"
    }

    fun onStopSlide() {
        visibility = GONE
    }

    private fun format(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}

/*
 * Nested scroll view that reports when scrolling starts and stops, treating 100 ms without a
 * scroll change as the end. lastScrollUpdate is -1 while idle. The first scroll change fires
 * onScrollStart and schedules scrollerTask, and every later change refreshes the timestamp.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class ScrollStateScrollView : NestedScrollView {
    interface OnScrollStateListener {
        fun onScrollStart()

        fun onScrollEnd()
    }

    private var listener: OnScrollStateListener? = null
    private  val delayMillis: Long = 100
    private var lastScrollUpdate:Long = -1

    /**
     * Polls every 100 ms: with the last change at 1000 ms, a run at 1050 reschedules itself, and a
     * run at 1150 sees 150 > 100, resets the state to idle and fires onScrollEnd.
     */
    private val scrollerTask: Runnable = object : Runnable{
        override fun run() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScrollUpdate > 100) {
                lastScrollUpdate = -1
                listener?.onScrollEnd()
            } else {
                postDelayed(this, delayMillis)
            }
        }

    }
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (lastScrollUpdate == -1L ) {
            listener?.onScrollStart()
            postDelayed(scrollerTask, delayMillis)
        }

        lastScrollUpdate = System.currentTimeMillis()
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setOnScrollStateListener(listener: OnScrollStateListener) {
        this.listener = listener
    }
}

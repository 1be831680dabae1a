/*
 * A Runnable that posts itself again every three seconds cycles through the texts; start restarts
 * it from the first text, and detaching stops the chain while attaching resumes it.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * One-line notice bar: shows the texts handed to start in turn, a new one every three seconds.
 */
class NoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var texts: List<String> = emptyList()
    private var index = 0

    private val showNext = object : Runnable {
        override fun run() {
            if (texts.isEmpty()) return
            // The index only grows and the modulo wraps it: the fifth call with three texts shows
            // texts[1].
            text = texts[index % texts.size]
            index++
            postDelayed(this, 3000L)
        }
    }

    fun start(list: List<String>) {
        removeCallbacks(showNext)
        texts = list
        index = 0
        showNext.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps a second chain from starting; after attaching, the next text comes
        // only after a full delay.
        removeCallbacks(showNext)
        if (texts.isNotEmpty()) postDelayed(showNext, 3000L)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(showNext)
        super.onDetachedFromWindow()
    }
}

// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent

/** A progress bar along the bottom that shows the progress the controller hands on. */
class VodControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun setProgress(duration: Int, position: Int) {
        progress.max = duration
        progress.progress = position
    }
}

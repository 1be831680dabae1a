// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent

/** The gesture layer: with no media there is nothing for a swipe to seek, so it stays empty. */
class GestureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {
    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this
}

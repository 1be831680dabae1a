// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videocontroller

import android.content.Context
import android.util.AttributeSet
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.controller.BaseVideoController

class StandardVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseVideoController(context, attrs) {
    /** The usual components: a progress bar (none for a live stream) and the gesture layer. */
    fun addDefaultControlComponent(title: String, isLive: Boolean) {
        if (!isLive) addControlComponent(VodControlView(context))
        addControlComponent(GestureView(context))
    }
}

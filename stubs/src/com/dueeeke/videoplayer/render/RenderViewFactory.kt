// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.render

import android.content.Context

abstract class RenderViewFactory {
    abstract fun createRenderView(context: Context?): IRenderView
}

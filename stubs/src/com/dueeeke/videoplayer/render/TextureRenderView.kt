// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.render

import android.content.Context
import android.view.TextureView
import android.view.View

class TextureRenderView(context: Context?) : TextureView(context!!), IRenderView {
    override fun getView(): View = this
}

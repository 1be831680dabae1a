// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.mall.taozhao.R

/** The cover shown before playback: a thumbnail (id thumb) that starts playing when tapped. */
class PrepareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {
    private var controlWrapper: ControlWrapper? = null

    init {
        addView(ImageView(context).apply {
            id = R.id.thumb
            scaleType = ImageView.ScaleType.CENTER_CROP
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { controlWrapper?.togglePlay() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_IDLE) View.VISIBLE else View.GONE
    }
}

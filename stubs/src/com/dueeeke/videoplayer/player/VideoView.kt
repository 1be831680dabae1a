// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.BaseVideoController
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.render.TextureRenderView

/**
 * A player that goes through its play states (preparing, then prepared and playing on the main
 * thread, as a decoder would report them; paused; idle on release) without decoding anything, so
 * its media has no length. A start without a url ends in the error state.
 */
open class VideoView<P> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    companion object {
        const val SCREEN_SCALE_CENTER_CROP = 5
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
    }

    interface OnStateChangeListener {
        fun onPlayerStateChanged(playerState: Int)
        fun onPlayStateChanged(playState: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<OnStateChangeListener>()
    private var url: String? = null
    private var looping = false
    private var screenScaleType = 0
    private var controller: BaseVideoController? = null
    private var renderViewFactory: RenderViewFactory? = null
    private var renderView: IRenderView? = null
    private var playState = STATE_IDLE
    val isPlaying get() = playState == STATE_PLAYING
    var isMute = false
    val duration = 0L
    val currentPosition = 0L

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun setScreenScaleType(screenScaleType: Int) {
        this.screenScaleType = screenScaleType
    }

    fun setRenderViewFactory(factory: RenderViewFactory?) {
        renderViewFactory = factory
    }

    fun setVideoController(controller: BaseVideoController?) {
        this.controller?.let { removeView(it) }
        this.controller = controller
        controller?.setVideoView(this)
        controller?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) {
        listeners.add(listener)
    }

    fun start() {
        when {
            playState == STATE_PAUSED -> setPlayState(STATE_PLAYING)
            playState != STATE_IDLE && playState != STATE_ERROR -> return
            url.isNullOrEmpty() -> setPlayState(STATE_ERROR)
            else -> {
                if (renderView == null) {
                    renderView = renderViewFactory?.createRenderView(context) ?: TextureRenderView(context)
                    addView(renderView!!.getView(), 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                }
                setPlayState(STATE_PREPARING)
                handler.post {
                    if (playState == STATE_PREPARING) {
                        setPlayState(STATE_PREPARED)
                        setPlayState(STATE_PLAYING)
                    }
                }
            }
        }
    }

    fun pause() {
        if (playState == STATE_PLAYING) setPlayState(STATE_PAUSED)
    }

    fun resume() {
        if (playState == STATE_PAUSED) setPlayState(STATE_PLAYING)
    }

    fun release() {
        renderView?.let { removeView(it.getView()) }
        renderView = null
        if (playState != STATE_IDLE) setPlayState(STATE_IDLE)
    }

    private fun setPlayState(playState: Int) {
        this.playState = playState
        controller?.setPlayState(playState)
        listeners.forEach { it.onPlayStateChanged(playState) }
    }
}

// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.controller

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dueeeke.videoplayer.player.VideoView

/** A layer over the player that holds control components and passes the play state on to them. */
open class BaseVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val components = mutableListOf<IControlComponent>()
    private var wrapper: ControlWrapper? = null

    fun addControlComponent(vararg component: IControlComponent) {
        component.forEach { addControlComponent(it, false) }
    }

    /** A private component lives elsewhere in the layout and is not added to this layer. */
    fun addControlComponent(component: IControlComponent, isPrivate: Boolean) {
        components.add(component)
        wrapper?.let { component.attach(it) }
        if (!isPrivate) addView(component.getView())
    }

    internal fun setVideoView(player: VideoView<*>) {
        val wrapper = ControlWrapper(player, this)
        this.wrapper = wrapper
        components.forEach { it.attach(wrapper) }
    }

    internal fun setPlayState(playState: Int) = components.forEach { it.onPlayStateChanged(playState) }

    internal fun setProgress(duration: Int, position: Int) = components.forEach { it.setProgress(duration, position) }
}

// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.controller

import android.view.View
import android.view.animation.Animation

/** A piece of a controller, told of the player's states through the controller. */
interface IControlComponent {
    fun attach(controlWrapper: ControlWrapper)

    fun getView(): View

    fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    fun onPlayStateChanged(playState: Int) {}

    fun onPlayerStateChanged(playerState: Int) {}

    fun setProgress(duration: Int, position: Int) {}

    fun onLockStateChanged(isLocked: Boolean) {}
}

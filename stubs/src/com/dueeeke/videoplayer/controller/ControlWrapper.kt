// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.controller

import com.dueeeke.videoplayer.player.VideoView

/** What a control component may ask of the player and of its controller. */
class ControlWrapper internal constructor(
    private val player: VideoView<*>,
    private val controller: BaseVideoController
) {
    val isPlaying get() = player.isPlaying
    val isMute get() = player.isMute
    val duration get() = player.duration
    val currentPosition get() = player.currentPosition

    fun setMute(isMute: Boolean) {
        player.isMute = isMute
    }

    fun togglePlay() {
        if (player.isPlaying) player.pause() else player.start()
    }

    /** Nothing is loaded, so there is no position to move to. */
    fun seekTo(position: Long) {}

    /** Hands the current progress to the components once. */
    fun startProgress() = controller.setProgress(duration.toInt(), currentPosition.toInt())
}

/*
 * Plays tracks through one MediaPlayer: reset, setDataSource and prepareAsync load a track, and
 * onPrepared then calls play, so loading a track is enough to start it. Two listeners watch it:
 * the state lambda given at construction, which receives the buffering, playing, paused and
 * stopped states, and an optional MediaPlayerUpdateCallBack for prepare, completion, buffering
 * percent and progress. The progress runnable re-posts itself every 1000 ms on the main looper
 * while the player is playing; pause, completion and release remove it.
 */
package com.mall.taozhao.service

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Plays the tracks of a list through one MediaPlayer. Each play state change goes to
 * [onStateChanged] (a PlaybackStateCompat state with the position), and while playing the listener
 * gets the position every second.
 */
class MediaPlayerHelper(private val onStateChanged: (state: Int, position: Long) -> Unit) :
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    interface MediaPlayerUpdateCallBack {
        fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int)
        fun onPrepared(mediaPlayer: MediaPlayer?)
        fun onCompletion(mediaPlayer: MediaPlayer?)
        /**
         * position and duration come straight from MediaPlayer, in milliseconds.
         */
        fun onUpdateProgress(position: Int, duration: Int)
    }

    val mMediaPlayer = MediaPlayer()
    private var list: List<MusicEntity> = emptyList()
    private var listener: MediaPlayerUpdateCallBack? = null
    private val handler = Handler(Looper.getMainLooper())
    private val progress = object : Runnable {
        override fun run() {
            // The loop ends by not re-posting once playback has stopped running.
            if (!mMediaPlayer.isPlaying) return
            listener?.onUpdateProgress(mMediaPlayer.currentPosition, mMediaPlayer.duration)
            handler.postDelayed(this, 1000)
        }
    }

    init {
        mMediaPlayer.setOnPreparedListener(this)
        mMediaPlayer.setOnCompletionListener(this)
        mMediaPlayer.setOnBufferingUpdateListener(this)
    }

    fun setMediaPlayerUpdateListener(listener: MediaPlayerUpdateCallBack) {
        this.listener = listener
    }

    fun setPlayeData(list: List<MusicEntity>) {
        this.list = list
    }

    /** Loads the track at [index] and starts it once it is prepared. */
    fun playFromList(index: Int) {
        // An index outside the list, or a track with no url, returns without touching the player;
        // on an empty list, playFromList(0) does nothing.
        val url = list.getOrNull(index)?.url ?: return
        // reset puts the player back into its idle state, which setDataSource requires, so a track
        // that is playing can be replaced.
        mMediaPlayer.reset()
        mMediaPlayer.setDataSource(url)
        onStateChanged(PlaybackStateCompat.STATE_BUFFERING, 0)
        mMediaPlayer.prepareAsync()
    }

    fun play() {
        mMediaPlayer.start()
        onStateChanged(PlaybackStateCompat.STATE_PLAYING, mMediaPlayer.currentPosition.toLong())
        // post is used rather than postDelayed, so the first progress report comes at once and the
        // next ones every second.
        handler.post(progress)
    }

    fun pause() {
        mMediaPlayer.pause()
        handler.removeCallbacks(progress)
        onStateChanged(PlaybackStateCompat.STATE_PAUSED, mMediaPlayer.currentPosition.toLong())
    }

    override fun onPrepared(mp: MediaPlayer?) {
        listener?.onPrepared(mp)
        play()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Progress stops before the callbacks so that no update arrives after completion is
        // reported.
        handler.removeCallbacks(progress)
        listener?.onCompletion(mp)
        onStateChanged(PlaybackStateCompat.STATE_STOPPED, 0)
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        listener?.onBufferingUpdate(mp, percent)
    }

    fun release() {
        handler.removeCallbacks(progress)
        mMediaPlayer.release()
    }
}

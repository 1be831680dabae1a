package com.mall.taozhao.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Plays an article's audio. Screens bind to it, hand their tracks to [mediaPlayerHelper] and drive
 * it through a MediaControllerCompat on [mediaSessionToken]: play, pause, and play-from-search,
 * which starts the first track. The session reports every play state back to the controllers.
 */
class AudioPlayerService : Service() {

    inner class ServiceBinder : Binder() {
        val service: AudioPlayerService
            get() = this@AudioPlayerService
    }

    private lateinit var session: MediaSessionCompat
    lateinit var mediaPlayerHelper: MediaPlayerHelper

    val mediaSessionToken: MediaSessionCompat.Token
        get() = session.sessionToken

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "AudioPlayerService")
        mediaPlayerHelper = MediaPlayerHelper { state, position -> setState(state, position) }
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = mediaPlayerHelper.play()

            override fun onPause() = mediaPlayerHelper.pause()

            override fun onPlayFromSearch(query: String?, extras: Bundle?) = mediaPlayerHelper.playFromList(0)
        })
        setState(PlaybackStateCompat.STATE_NONE, 0)
        session.isActive = true
    }

    private fun setState(state: Int, position: Long) {
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH)
                .setState(state, position, 1f)
                .build()
        )
    }

    override fun onBind(intent: Intent?) = ServiceBinder()

    override fun onDestroy() {
        mediaPlayerHelper.release()
        session.release()
        super.onDestroy()
    }
}

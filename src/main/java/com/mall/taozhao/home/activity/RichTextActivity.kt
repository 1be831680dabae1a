/*
 * Shows one article or topic, picked by intent extras, by loading its detail through
 * RichTextViewModel and filling title, time, counters and an HTML body in a WebView. Article
 * responses also set the collect and like flags and may carry an audio url. For audio, a throwaway
 * MediaPlayer reads the track length, then the activity binds AudioPlayerService, hands it a
 * one-item list and builds a MediaControllerCompat from its session token. Play and pause taps go
 * through that controller, seeks go straight to the helper's MediaPlayer, and the helper calls
 * onUpdateProgress back to move the time label and bar. onDestroy unregisters the callback and
 * unbinds only when a duration was recorded.
 */
package com.mall.taozhao.home.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.media.MediaPlayer
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.mall.taozhao.App
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.RichTextViewModel
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.service.AudioPlayerService
import com.mall.taozhao.service.MediaPlayerHelper
import com.mall.taozhao.service.MusicEntity
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.TimeUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.AudioProgressView

import kotlinx.android.synthetic.main.activity_rich_text.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Acts as its own ServiceConnection for AudioPlayerService and as the progress listener of that
 * service's MediaPlayerHelper, so both the binding and the progress updates come back to this
 * instance.
 */
class RichTextActivity : BaseVMActivity(),ServiceConnection,  MediaPlayerHelper.MediaPlayerUpdateCallBack {

    //音频播放
    private lateinit var musicService : AudioPlayerService
    /**
     * Taken from the bound service; its mMediaPlayer is the player that progress-bar seeks act on.
     */
    private lateinit var mMediaPlayerHelper: MediaPlayerHelper
    private lateinit var mMediaController: MediaControllerCompat

    /**
     * 音频列表
     */
    private var list = arrayListOf<MusicEntity>()


    /**
     * Resolved through Koin on first use; the same instance is also returned by the getViewModel
     * override below.
     */
    private val richTextViewModel by lazy { getViewModel(RichTextViewModel::class) }

    /**
     * Track length in milliseconds, left at 0 until the probe player reports a non-zero duration.
     * It scales seeks and decides whether onDestroy unbinds.
     */
    private var allDuration = 0

    /**
     * Registered in onServiceConnected. It only swaps the pause button icon: paused shows the play
     * icon, playing shows the stop icon, and other states leave it unchanged.
     */
    private val mMediaControllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            when (state.state) {
                PlaybackStateCompat.STATE_PAUSED -> iv_pause.setImageResource(R.mipmap.ic_audio_play)
                PlaybackStateCompat.STATE_PLAYING -> iv_pause.setImageResource(R.mipmap.ic_audio_stop)
                PlaybackStateCompat.STATE_NONE -> {
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            super.onMetadataChanged(metadata)
        }
    }

    /**
     * Both flags are first set from the server values by getImages and getLikeImages. They flip
     * only after a successful add or delete, and they choose which request the next tap sends.
     */
    var isCollection = false
    var isLike = false

    /**
     * Article id from the BUNDLE_ARTICLE extra, or an empty string when it is missing; every
     * request uses it.
     */
    fun getId() = intent.extras?.getString("BUNDLE_ARTICLE") ?: ""

    /**
     * A missing BUNDLE_TOPIC extra counts as false, which takes the article path.
     */
    private fun isTopic() = intent.extras?.getBoolean("BUNDLE_TOPIC") ?: false

    /**
     * For articles this title is only a placeholder until loadArticle overwrites tv_bar_title with
     * the category.
     */
    override fun initTitle() {
        isTopic().yes {
            tv_bar_title.text = "精品推荐"
        }otherwise {
            tv_bar_title.text = "文章详情"
        }

        rl_back.clickWithTrigger {
            finish()
        }
    }



    override fun initView() {

        //分享
        ll_share.clickWithTrigger {

            checkLogin {
                // The share data is requested inside checkLogin, and the popup is built from the
                // returned data each time the LiveData emits.
                richTextViewModel.getShare(getId(),"1").observe(this){

                    XPopup.Builder(this)
                        .asCustom(SharePopupWindow(this,it.data)
                        ).show()
                }
            }
        }

        //收藏
        ll_collection.clickWithTrigger {
            checkLogin {
                // Collection uses code 1 to add and the string "artl" to remove.
                if(!isCollection) addArticleStatus(1) else deleteArticleStatus("artl")
            }
        }

        ll_like.clickWithTrigger {
            checkLogin {
                // Like uses code 2 to add and "artldz" to remove.
                if (!isLike) addArticleStatus(2) else deleteArticleStatus("artldz")
            }
        }

        iv_pause.clickWithTrigger {

            // mMediaController is lateinit and is assigned only in onServiceConnected, so a tap
            // before the service connects (or with no audio) does nothing.
            if (!::mMediaController.isInitialized) return@clickWithTrigger
            // Paused resumes and playing pauses. Any other state, such as none before the first
            // play, goes to playFromSearch with an empty query, so what starts depends on the
            // service's session callback.
            when (mMediaController.playbackState.state){

                PlaybackStateCompat.STATE_PAUSED -> mMediaController.transportControls.play()
                PlaybackStateCompat.STATE_PLAYING -> mMediaController.transportControls.pause()
                else ->{
                    mMediaController.transportControls.playFromSearch("", null)
                }
            }

        }

        progress.setAudioProgressListener(object : AudioProgressView.IAudioProgressListener {
            override fun progressUpdate(progress: Float) {
                // progress is a fraction of the whole track, so the seek target is in
                // milliseconds: with allDuration 200000 and progress 0.25 it seeks to 50000.
                // Before the service connects there is no player to seek.
                if (::mMediaPlayerHelper.isInitialized) mMediaPlayerHelper.mMediaPlayer.seekTo((allDuration * progress).toInt())
            }
        })

        // SINGLE_COLUMN reflows the HTML content to the screen width.
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //设置 自适应屏幕
        webview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webview.webViewClient = object: WebViewClient(){
            // Returning true stops the WebView from navigating by itself; every link is handed to
            // interceptUrlLoading instead.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                interceptUrlLoading(url)
                return true
            }
        }
    }


    /**
     * The UI changes only on a successful response. "artl" clears the collection; any other type
     * is treated as a like, and the count is decremented by parsing the current tv_like text, so
     * "13" becomes "12".
     */
    fun deleteArticleStatus(type: String){
        richTextViewModel.deleteArticleStatus(type,getId()).observe(this){

            it.code.isRequestSuccess().yes {
                if (type == "artl"){
                    isCollection = false
                    normalToast("取消收藏成功")
                    iv_collection.setImageResource(R.mipmap.ic_star)
                }else{
                    isLike = false
                    tv_like.text = (tv_like.text.toString().toInt() - 1).toString()
                    iv_like.setImageResource(R.mipmap.ic_like)
                }
            }
        }
    }

    /**
     * Type 1 lights the star and type 2 adds one to the like count, so "12" becomes "13". Any
     * other value still sends the request but changes nothing. The flag checks stop a repeated
     * success from counting twice.
     */
    @SuppressLint("SetTextI18n")
    fun addArticleStatus(type: Int){
        richTextViewModel.addArticleStatus(type.toString(),getId()).observe(this){
            it.code.isRequestSuccess().yes {
                when(type){
                    1 -> {
                        if (!isCollection){
                            isCollection = true
                            normalToast("收藏成功")
                            iv_collection.setImageResource(R.mipmap.ic_star_light)
                        }
                    }
                    2 -> {
                        if (!isLike){
                            isLike =true
                            tv_like.text = (tv_like.text.toString().toInt() + 1).toString()
                            iv_like.setImageResource(R.mipmap.ic_like_light)
                        }
                    }
                }
            }
        }
    }

    /**
     * Exactly one of the two loaders runs, chosen by the same extra that initTitle uses.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        isTopic().yes {
            loadTopic()
        }otherwise {
            loadArticle()
        }
    }


    /**
     * Topics fill the same title, time and counter views, but they set no collect or like icons,
     * no category, no author and no audio. createtime is in seconds, so it is multiplied by 1000
     * to get milliseconds.
     */
    private fun loadTopic() {
        richTextViewModel.getTopicDetail(getId()).observe(this) {
            //标题
            findViewById<TextView>(R.id.tv_title).text = it.data.title
            //时间
            findViewById<TextView>(R.id.tv_time).text = TimeUtils.getFriendlyTimeSpanByNow(it.data.createtime.toLong() * 1000)

            //点赞
            findViewById<TextView>(R.id.tv_like).text = it.data.daznnum.toString()
            //浏览量
            findViewById<TextView>(R.id.tv_view).text = "阅读${it.data.looknums}"

            // As in loadArticle, a missing or malformed dcolor leaves the status bar as it is.
            if (!it.data.dcolor.isNullOrEmpty()){
                try {
                    //状态栏
                    findViewById<View>(R.id.bview).setBackgroundColor(Color.parseColor(it.data.dcolor))
                    ImmersionBar.with(this)
                        .statusBarColor(it.data.dcolor)
                        .fitsSystemWindows(true)
                        .init()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            //内容
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, it.data.content,
                "text/html",
                "utf-8",
                null)
        }
    }

    /**
     * Unlike topics, articles also set the category, the author and the collect and like state,
     * and they may show the audio card.
     */
    private fun loadArticle() {
        richTextViewModel.getArticleDetail(getId()).observe(this) {
            //标题
            findViewById<TextView>(R.id.tv_title).text = it.data.title
            //时间
            findViewById<TextView>(R.id.tv_time).text = TimeUtils.getFriendlyTimeSpanByNow(it.data.createtime.toLong() * 1000)

            //点赞
            findViewById<TextView>(R.id.tv_like).text = it.data.daznnum.toString()
            //浏览量
            findViewById<TextView>(R.id.tv_view).text = "阅读${it.data.looknums}"
            //文章分类
            findViewById<TextView>(R.id.tv_bar_title).text = it.data.category
            //作者
            findViewById<TextView>(R.id.tv_default).text = it.data.author + "(转发:${it.data.source})"
            //是否收藏、点赞
            findViewById<ImageView>(R.id.iv_collection).setImageResource(getImages(it.data.guanzhu))
            // getImages and getLikeImages also set isCollection and isLike as a side effect, so
            // the tap handlers see the server state once this runs.
            findViewById<ImageView>(R.id.iv_like).setImageResource(getLikeImages(it.data.dazn))

            // The card appears only for a non-empty url. Each emission appends one MusicEntity to
            // list, and only its url comes from the response.
            if(it.data.audio_url != null && it.data.audio_url.isNotEmpty()){
                card_player.visibility = View.VISIBLE
                val mediaMetadata = MusicEntity()
                mediaMetadata.url = it.data.audio_url
                mediaMetadata.album = "Stranger Under My Skin"
                mediaMetadata.musicTitle = "六月飞霜"
                mediaMetadata.singer = "陈奕迅"
                list.add(mediaMetadata)
                tv_music_title.text = it.data.summary
                ImageLoader.loadImage(this@RichTextActivity, it.data.picture, iv_music_cover)

                try {
                    // This player is prepared in the background only to read the duration; actual
                    // playback goes through the bound service.
                    val player = MediaPlayer().apply {
                        setDataSource(it.data.audio_url)
                    }
                    // A non-zero duration is the only path that releases this probe player and
                    // binds the service; when duration is 0 the player is never released, no
                    // service is bound, and the media fields stay uninitialized. Once this screen
                    // is destroyed nothing is bound.
                    player.setOnPreparedListener {
                        val duration: Int = player.duration
                        // The isDestroyed check keeps a late prepare from touching views or
                        // binding after the screen has closed.
                        if (duration != 0 && !isDestroyed) {
                            player.release()
                            allDuration = duration
                            //将音乐播放的总时间转换成秒
                            val seconds = allDuration / 1000
                            //获取到分钟
                            val minute = seconds / 60
                            //获取到秒钟
                            val second = seconds % 60
                            // Minutes and seconds are zero-padded below 10. For example, 185000 ms
                            // is 185 s, which is 3 min 5 s and shows "03:05". Minutes above 99
                            // print in full.
                            tv_right.text =
                                "${if (minute > 9) minute else "0$minute"}:${if (second > 9) second else "0$second"}"

                            // BIND_AUTO_CREATE starts the service if it is not running, and the
                            // connection result arrives in onServiceConnected.
                            val intent = Intent(App.context,AudioPlayerService::class.java)
                            bindService(intent, this@RichTextActivity, Context.BIND_AUTO_CREATE)
                        }
                    }
                    player.prepareAsync()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // Color.parseColor throws IllegalArgumentException on a malformed string. The
            // exception is caught, so the status bar keeps its default colour and the view is not
            // tinted.
            if (it.data.dcolor.isNotEmpty()){
                try {
                    //状态栏
                    findViewById<View>(R.id.bview).setBackgroundColor(Color.parseColor(it.data.dcolor))
                    ImmersionBar.with(this)
                        .statusBarColor(it.data.dcolor)
                        .fitsSystemWindows(true)
                        .init()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            // bcolor tints only the bar title; a malformed value is caught the same way.
            if (it.data.bcolor.isNotEmpty()){
                try {
                    //标题
                    findViewById<TextView>(R.id.tv_bar_title).setTextColor(Color.parseColor(it.data.bcolor))
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            //内容
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null,
                it.data.content,
                "text/html",
                "utf-8",
                null)
        }
    }

    /**
     * The helper gets the listener and the track list before the controller is created. Any
     * failure, including the binder cast, is only logged and leaves the later fields
     * uninitialized, which the isInitialized checks elsewhere allow for.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        try {
            musicService = (service as AudioPlayerService.ServiceBinder).service
            mMediaPlayerHelper = musicService.mediaPlayerHelper
            mMediaPlayerHelper.setMediaPlayerUpdateListener(this)
            mMediaPlayerHelper.setPlayeData(list)
            mMediaController =  MediaControllerCompat(this, musicService.mediaSessionToken)
            mMediaController.registerCallback(mMediaControllerCallback)
        } catch (e: Exception) {
            Log.e(javaClass.name, "serviceConnectedException==${e.message}")
        }

    }

    /**
     * Nothing is reset here, so the fields keep pointing at the old service objects.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
    }

    /**
     * A bound service (allDuration is set just before binding) is unbound, and the controller
     * callback unregistered.
     */
    override fun onDestroy() {
        if (::mMediaController.isInitialized) mMediaController.unregisterCallback(mMediaControllerCallback)
        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // allDuration is used to tell whether binding happened.
        if (allDuration != 0) unbindService(this)
        super.onDestroy()
    }

    /**
     * Only the value 1 counts as liked; any other value shows the plain icon and clears isLike.
     */
    private fun getLikeImages(dazn: Int) = if (dazn == 1){
        isLike = true
        R.mipmap.ic_like_light
    }else{
        isLike = false
        R.mipmap.ic_like
    }

    /**
     * Same rule for collection: guanzhu 1 lights the star, and anything else clears isCollection.
     */
    private fun getImages(guanzhu: Int) = if (guanzhu == 1){
        isCollection = true
        R.mipmap.ic_star_light
    }else{
        isCollection = false
        R.mipmap.ic_star
    }

    override fun getLayoutId() = R.layout.activity_rich_text
    override fun getViewModel() = richTextViewModel

    /**
     * These three helper callbacks are required by the interface and do nothing here; progress
     * arrives through onUpdateProgress.
     */
    override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int) {

    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
    }

    override fun onUpdateProgress(position: Int, duration: Int) {
        // The bar takes a fraction of the track. For example, position 30000 with duration 120000
        // gives 0.25, and the label reads "00:30".
        val progress = (position.toFloat() / duration.toFloat())
        //计算到秒
        val seconds = position / 1000
        //获取到分钟
        val minute = seconds / 60
        //获取到秒钟
        val second = seconds % 60
        tv_left.text = "${if (minute > 9) minute else "0$minute"}:${if (second > 9) second else "0$second"}"
        findViewById<AudioProgressView>(R.id.progress).setCurrentPosition(progress)
    }
}

/*
 * Custom video player controller overlay that inflates its own layout, is connected to the player
 * through attach(), and then reacts to play-state and progress callbacks. A tap on the click area
 * toggles play and pause, and the voice icon flips the mute flag. A horizontal drag on the control
 * area seeks: ACTION_DOWN records the start point and position, ACTION_MOVE maps the finger's
 * screen x to a time for the gesture view, and ACTION_UP seeks to that time. Every handler goes
 * through the shared controlWrapper, so none of them has any effect until attach() has run.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.azhon.appupdate.utils.ScreenUtil
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.mall.taozhao.R

/**
 * 视频播放控制布局
 */
class PlayerView :FrameLayout, IControlComponent {

    /**
     * Set only by attach(); until then it is null and every handler below passes through its safe
     * calls without effect.
     */
    private var controlWrapper: ControlWrapper? = null
    private  var thumb: ImageView? = null //视频缩略图
    private  var playBtn: ImageView? = null //开始播放按钮
    private var progressBar: ProgressBar? = null

    private var toggleVoice: ImageView? = null//播音开关

    private var ivHidden: ImageView? = null

    private var viewClick: View? = null//点击控件
    private var viewControl: View? = null//拖动播放进度的控件

    private var gestureView: GestureView2? = null
    /**
     * Each of the three constructors runs initView(), so the view is wired the same way whether it
     * is built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(
        context, attrs
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        style: Int
    ) : super(
        context, attrs, style
    ) {
        initView()
    }
    /**
     * Property initializers such as this one run before any secondary constructor body, so the
     * values initView() assigns here and to mScaledTouchSlop are not reset afterwards.
     */
    private var mScreenWidth = 0
    private fun initView(){
        // Inflates with this view as the root, so the findViewById calls below find the inflated
        // children.
        FrameLayout.inflate(context, R.layout.layout_player_controller, this)
        // Treated as the full width of a drag, so a finger's raw x maps to a fraction of the
        // video's duration.
        mScreenWidth = ScreenUtil.getWith(context)
        thumb = findViewById(R.id.iv_thumb)
        playBtn = findViewById(R.id.play_btn)
        progressBar = findViewById(R.id.center_progress)
        toggleVoice = findViewById(R.id.iv_toggle)
        ivHidden = findViewById(R.id.iv_hidden)
        viewClick = findViewById(R.id.view_click) //点击开始暂停播放
        viewControl = findViewById(R.id.view_control_progress) //拖动快进退
        gestureView = findViewById(R.id.gestureView) //横向拖动时显示的view
        val viewConfiguration = ViewConfiguration.get (context)
        mScaledTouchSlop = viewConfiguration.scaledTouchSlop //获取认为手指滑动的误差值
        viewClick?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // When paused, progress updates are restarted before togglePlay() resumes
                // playback, so the progress bar moves again.
                if (controlWrapper != null && !controlWrapper!!.isPlaying) {
                    controlWrapper?.startProgress()
                }
                controlWrapper?.togglePlay()
            }
        })

        toggleVoice?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                controlWrapper?.apply {
                    if(isMute){
                        controlWrapper?.setMute( false)
                    } else {
                        controlWrapper?.setMute(true)
                    }
                }

            }
        })
        viewControl?.setOnTouchListener(object : OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Raw screen x is stored because ACTION_MOVE and ACTION_UP compare raw x
                        // against it; the position at touch-down becomes the from-value shown by
                        // the gesture view.
                        mStartX = event.rawX.toInt()
                        mStartY = event.y.toInt()
                        currentPosition = controlWrapper?.currentPosition?:0
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Only a horizontal offset beyond mScaledTouchSlop counts as a drag.
                        if (Math.abs(event.rawX - mStartX) > mScaledTouchSlop) { //只有水平拖动时才是拖动快进
                            gestureView?.onStartSlide()//显示控制arrow箭头
                            val duration = controlWrapper?.duration?:0L
                            // The absolute finger position picks the time, not the drag distance:
                            // on a 1080-pixel-wide screen with a 60000 ms video, rawX 540 gives
                            // 30000 ms no matter where the drag started.
                            val slidePosition = Math.abs((event.rawX / mScreenWidth) * duration).toInt() //拖动到哪个位置，position是拖动中的位置
                            gestureView?.onPositionChange(
                                slidePosition,
                                currentPosition.toInt(),
                                duration.toInt()
                            )
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // After a horizontal drag, the seek lands on the last slide position the
                        // gesture view reported.
                        if (Math.abs(event.rawX - mStartX) > mScaledTouchSlop) {
                            controlWrapper?.seekTo((gestureView?.slidePosition?:0).toLong())//控制播放时间
                        }
                        // Runs on every release, including taps within the slop, so the arrows are
                        // hidden whether or not a seek happened.
                        gestureView?.onStopSlide()//隐藏控制arrow箭头
                    }
                }
                // Every event is consumed, so touches on this area never reach the views
                // underneath.
                return true
            }
        })
    }

    private var mScaledTouchSlop = 0
    private var mStartX = 0
    private var mStartY = 0
    private var currentPosition :Long = 0
    /**
     * Stores the wrapper used by every handler above and passes the same wrapper on to the gesture
     * view.
     */
    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
        gestureView?.attach(controlWrapper)
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // States are matched as plain integer values; any value not listed leaves the views
        // unchanged.
        when (playState) {
            // 空闲
            0 -> {
                thumb?.visibility = View.VISIBLE
            }
            // 播放中
            3 -> {
                thumb?.visibility = View.GONE
                playBtn?.visibility = View.GONE
                // Progress updates are started whenever playback begins, whatever triggered it.
                controlWrapper?.startProgress()
            }
            // 暂停
            4 -> {
                thumb?.visibility = View.GONE
                playBtn?.visibility = View.VISIBLE
            }
            // 出错
            -1 -> Toast.makeText(
                context,
                R.string.dkplayer_error_message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}
    override fun setProgress(duration: Int, position: Int) {
        // Updates are ignored unless the player is playing, so a paused player keeps the bar where
        // it was.
        if(controlWrapper?.isPlaying?:false) {
            Log.e("duration == ", duration.toString())
            Log.e("position == ", position.toString())

            // Converts to a percentage of duration: position 15000 of duration 60000 gives 25.
            progressBar?.progress = (position / duration.toFloat() * 100).toInt()
        }
    }
    override fun onLockStateChanged(isLocked: Boolean) {}
}

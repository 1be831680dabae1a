/*
 * Plays one video in a looping player, taking its URL from the "BUNDLE_URL" intent extra. initView
 * attaches the control component and render factory to videoView. initData sets the URL and starts
 * playback. The resume, pause and destroy callbacks forward to the player.
 */
package com.mall.taozhao.home.activity

import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.cache.PlayerControl
import com.mall.taozhao.utils.cache.RenderViewFactoryImpl
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_summary_video.*

class SummaryVideoActivity : BaseVMActivity() {

    private var playControl: PlayerControl? = null
    private lateinit var videoUrl: String

    override fun getLayoutId(): Int {
        return R.layout.activity_summary_video
    }

    override fun initTitle() {
        rl_back.clickWithTrigger { finish() }
    }

    override fun initData() {
        // A missing extra becomes an empty URL rather than null.
        videoUrl = intent.getStringExtra("BUNDLE_URL") ?: ""
        videoView?.setUrl(videoUrl)
        videoView?.start()
    }

    override fun initView() {
        // Offsets the back bar below the status bar.
        ImmersionBar.with(this).titleBar(rl_back).init()
        setupVideoView()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player when the activity goes away.
        videoView?.release()
    }

    private fun setupVideoView() {
        playControl = PlayerControl(this)
        playControl?.addControlComponent(prepareView, true)
        videoView?.run {
            setLooping(true)
            setRenderViewFactory(RenderViewFactoryImpl.create())
            setVideoController(playControl)
        }
    }

    override fun getViewModel(): BaseViewModel {
        // No data is loaded here, so a plain new BaseViewModel is returned.
        return BaseViewModel()
    }
}

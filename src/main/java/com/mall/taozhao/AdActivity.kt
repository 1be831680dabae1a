/*
 * Splash screen that either shows a first-run dialog leading to the guide, or loads a
 * server-supplied splash that is a looping video or a picture, then counts down to MainActivity.
 * initView picks the branch by comparing the stored version with the installed version code, and
 * the splash branch observes AdViewModel.getSplash and chooses by the URL suffix. Both media paths
 * end in startCountDown. The timer finishing, a tap on the skip label or a request error all go
 * through startMainActivity, which also finishes this activity. The lifecycle callbacks pause,
 * resume and release the video and cancel the timer.
 */
package com.mall.taozhao

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import com.dueeeke.videoplayer.player.VideoView
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.home.activity.GuideActivity
import com.mall.taozhao.home.viewmodel.AdViewModel
import com.mall.taozhao.utils.HitDialogFragment
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.PackageUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.utils.cache.ProxyVideoCacheManager
import kotlinx.android.synthetic.main.activity_ad.*
import kotlinx.android.synthetic.main.activity_ad_video.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * App启动页
 */
class AdActivity : BaseVMActivity() {
    private val adViewModel by viewModel<AdViewModel>()
    private var timer: CountDownTimer? = null
    /**
     * Persisted version; 0 means none is stored, which forces the guide dialog.
     */
    private var version by Preference("PRE_VERSION", 0)

    override fun getLayoutId() = R.layout.activity_ad
    override fun getViewModel(): BaseViewModel = adViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCanNavigator = false
        ImmersionBar.with(this).fullScreen(true).init()
    }

    override fun initView() {
        // Example: a stored 3 with installed version code 4 shows the guide, while a stored 4 with
        // code 4 fetches the splash.
        if (version == 0 || PackageUtils.getVersionCode(this) > version) {
            goGuidePage()
        } else {
            fetchData()
        }

        // The skip label works in either branch and leaves at once, without waiting for the timer.
        tv_count_down.clickWithTrigger {
            startMainActivity()
        }
    }

    private fun goGuidePage() {
        val hitDialogFragment = HitDialogFragment()
        hitDialogFragment.show(supportFragmentManager, "tag")
        hitDialogFragment.setConfirmListener(object : HitDialogFragment.DialogListener {
            override fun confirm() {
                startActivity(Intent(this@AdActivity, GuideActivity::class.java))
                finish()
            }

            override fun cancel() {
                finish()
            }

        })
    }

    private fun fetchData() {
        // Only a success code shows media; a non-success code shows nothing here and starts no
        // timer.
        adViewModel.splash.observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                val url = it.data
                if (url.endsWith(".mp4")) {
                    loadVideo(url)
                } else {
                    loadPicture(url)
                }
                Success(Unit)
            } else {
                OtherWise
            }
        })
    }


    private fun loadVideo(url: String) {
        // The video view exists only after the stub is inflated, so this must come before any use
        // of video.
        vs_video.inflate()
        video.setUrl(ProxyVideoCacheManager.getProxy(this)?.getProxyUrl(url))
        video.setVideoController(null)
        video.setLooping(true)
        video.start()
        video.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // 监听视频开始播放时
                if (playState == 3 && timer == null) {
                    // Duration in milliseconds is floored to whole seconds, so a 15500 ms clip
                    // gives a 15 second count-down.
                    startCountDown((video.duration / 1000).toLong())
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {

            }

        })
    }

    private fun startCountDown(time: Long) {
        // Total time is in milliseconds and ticks once a second; each tick shows the remaining
        // whole seconds, floored.
        timer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                tv_count_down.text = "跳过(0s)"
                startMainActivity()
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_count_down.text = "跳过(${millisUntilFinished / 1000}s)"
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        // video stays null on the picture path because the stub is never inflated there, which is
        // why these calls use ?.
        video?.pause()
    }

    override fun onResume() {
        super.onResume()
        video?.resume()
        tv_count_down.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        video?.release()
        // Cancelling the timer keeps onFinish from opening MainActivity after this screen is gone.
        timer?.cancel()
    }

    private fun loadPicture(url: String) {
        ImageLoader.loadImage(this, url, iv_splash)
        // Pictures always get a fixed 5 second count-down.
        startCountDown(5)
    }

    override fun handleError(code: Int) {
        super.handleError(code)
        // Any request error skips the splash and goes straight to the main screen.
        startMainActivity()
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}

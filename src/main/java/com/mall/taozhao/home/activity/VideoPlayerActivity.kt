/*
 * Plays one category's videos in a vertical ViewPager2 with a single VideoView that moves between
 * pages. initData loads the list, hands it to the adapter and posts startPlay for the current
 * page, and page changes post startPlay as well. startPlay finds the bound holder among the
 * pager's RecyclerView children, then detaches, re-points and restarts the player inside that
 * holder. Clicks on the pages arrive as VideoClickEvents over EventBus, registered in onCreate and
 * unregistered in onDestroy, and edit the matching VideoData in videoList before the page is
 * refreshed.
 */
package com.mall.taozhao.home.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.VideoPlayerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.EventState
import com.mall.taozhao.event.VideoClickEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.home.viewmodel.VideoPlayerViewModel
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.bean.VideoData
import com.mall.taozhao.utils.cache.PlayerControl
import com.mall.taozhao.utils.cache.ProxyVideoCacheManager
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_video_player.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The video page opened from headline video items: the videos of one category (BUNDLE_CATEGORY_ID,
 * starting with BUNDLE_ID) shown one per page in a vertical pager. The single player moves into the
 * page being shown; share, collect and like clicks come from the pages as VideoClickEvents.
 */
class VideoPlayerActivity : BaseVMActivity() {

    private val videoPlayerViewModel: VideoPlayerViewModel by viewModel()
    private val adapter = VideoPlayerAdapter()
    /**
     * startPlay and the click events both index into this list by page position, so it must stay
     * in step with what the adapter shows.
     */
    private var videoList = mutableListOf<VideoData>()
    private lateinit var videoView: VideoView<*>
    /**
     * Starts at -1 so the first startPlay, for page 0, is not taken for a repeat and skipped.
     */
    private var playingPosition = -1

    override fun getViewModel(): BaseViewModel = videoPlayerViewModel

    override fun getLayoutId(): Int = R.layout.activity_video_player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        rl_back.clickWithTrigger { finish() }
        // A single player is reused for every page, so only one video plays at a time; looping
        // restarts it when it ends.
        videoView = VideoView<Any>(this)
        videoView.setLooping(true)
        vp_video.orientation = ViewPager2.ORIENTATION_VERTICAL
        vp_video.adapter = adapter
        vp_video.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The pages are bound after this callback, so the player moves in once they are laid out.
                vp_video.post { startPlay(position) }
            }
        })
    }

    override fun initData() {
        val id = intent.extras?.getString("BUNDLE_ID") ?: ""
        val categoryId = intent.extras?.getString("BUNDLE_CATEGORY_ID") ?: ""
        videoPlayerViewModel.getVideoList(categoryId, id).observe(this) {
            if (it.code.isRequestSuccess()) {
                videoList = it.data.data
                adapter.setVideoList(videoList)
                vp_video.post { startPlay(vp_video.currentItem) }
            }
        }
    }

    /**
     * Returns early for the page already playing. If the holder for position is not among the
     * attached children yet, it also returns without setting playingPosition, so a later post can
     * try again: with pages 0 to 2 attached, a call for page 5 does nothing.
     */
    private fun startPlay(position: Int) {
        if (position == playingPosition) return
        val recyclerView = vp_video.getChildAt(0) as RecyclerView
        val holder = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it).tag }
            .firstOrNull { it is VideoPlayerAdapter.ViewHolder && it.mPosition == position } as VideoPlayerAdapter.ViewHolder?
            ?: return
        val video = videoList[position]
        playingPosition = position
        // The player is released and taken out of its old page first, because a View can have only
        // one parent and addView on a view that still has one throws.
        videoView.release()
        (videoView.parent as ViewGroup?)?.removeView(videoView)
        videoView.setUrl(ProxyVideoCacheManager.getProxy(this)?.getProxyUrl(video.video_url))
        videoView.setVideoController(PlayerControl(this).apply { addControlComponent(holder.mControl, true) })
        // Index 0 puts the video under the page's other children, so the controls stay on top.
        holder.mPlayerContainer.addView(videoView, 0)
        videoView.start()
        // Reported once per start; because of the position guard, selecting the same page again
        // does not report it twice.
        videoPlayerViewModel.lookVideo(video.id.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoClickEvent) {
        // A position that is no longer in the list drops the event.
        val video = videoList.getOrNull(event.position) ?: return
        val id = video.id.toString()
        checkLogin {
            when (event.state) {
                EventState.SHARE -> videoPlayerViewModel.getShare(id, "1").observe(this) {
                    if (it.code.isRequestSuccess()) XPopup.Builder(this).asCustom(SharePopupWindow(this, it.data)).show()
                }
                // A collect or like already set is taken back, as on the article page.
                EventState.COLLECTION -> {
                    // Acts as a toggle: a collected video is un-collected, otherwise it is added.
                    // The flag is flipped only after a successful reply, so a failed request
                    // leaves the page as it was.
                    val call = if (video.guanzhu == 1) videoPlayerViewModel.followCancel("artl", id)
                    else videoPlayerViewModel.followAdd("1", id)
                    call.observe(this) {
                        if (it.code.isRequestSuccess()) {
                            video.guanzhu = if (video.guanzhu == 1) 0 else 1
                            adapter.notifyItemChanged(event.position, event.state)
                        }
                    }
                }
                EventState.LIKE -> {
                    val call = if (video.dazn == 1) videoPlayerViewModel.followCancel("artldz", id)
                    else videoPlayerViewModel.followAdd("2", id)
                    call.observe(this) {
                        if (it.code.isRequestSuccess()) {
                            // The count changes before the flag flips, since its sign comes from
                            // the old flag: with dazn 1 and daznnum 10 the result is daznnum 9 and
                            // dazn 0.
                            video.daznnum += if (video.dazn == 1) -1 else 1
                            video.dazn = if (video.dazn == 1) 0 else 1
                            // The event state goes along as the change payload, so the page knows
                            // which part was changed.
                            adapter.notifyItemChanged(event.position, event.state)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized check keeps this from touching the player if it has not been created
        // yet.
        if (::videoView.isInitialized) videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in onCreate, so the bus keeps no reference
        // to the finished activity.
        EventBus.getDefault().unregister(this)
        if (::videoView.isInitialized) videoView.release()
    }
}

/*
 * Binds VideoData items to item_player rows, each holding a PlayerView with a thumbnail, texts and
 * like, collection, share and hide controls. setVideoList supplies the data and refreshes every
 * row. Each bind registers the video URL with PreloadManager together with its position, and
 * detaching a row removes that URL's task again. Clicks do not change data here: the holder posts
 * a VideoClickEvent carrying an EventState and the stored position to the default EventBus, and
 * subscribers handle the rest.
 */
package com.mall.taozhao.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mall.taozhao.R
import com.mall.taozhao.event.EventState
import com.mall.taozhao.event.VideoClickEvent
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.VideoData
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.utils.cache.PreloadManager
import com.mall.taozhao.view.PlayerView
import org.greenrobot.eventbus.EventBus

class VideoPlayerAdapter : RecyclerView.Adapter<VideoPlayerAdapter.ViewHolder>() {

    /**
     * Null until setVideoList is called, so until then getItemCount reports 0 and binding does
     * nothing.
     */
    private var videoList: MutableList<VideoData>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_player, parent, false)
        return ViewHolder(view)
    }

    // Binding is done in the payloads overload
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        videoList?.let { list ->
            val videoData = list[position]
            // Only items with a non-null URL queue a preload, keyed by URL and adapter position,
            // and onViewDetachedFromWindow later removes it by URL.
            videoData.video_url?.let { PreloadManager.get().addPreloadTask(it, position) }
            no(payloads.isNotEmpty()) {
                Glide.with(holder.mThumb.context)
                    .load(videoData.picture)
                    .placeholder(android.R.color.white)
                    .into(holder.mThumb)
            }
            holder.mTvTitle.text = videoData.title
            holder.mTvSummary.text = videoData.summary
            holder.mTvTime.text = videoData.createtime.time()
            holder.mTvLike.text = videoData.daznnum.toString()
            holder.tvViewCount.text = "阅读${videoData.looknums}"
            // Stored so the click handlers and onViewDetachedFromWindow, which get no position
            // argument, refer to the item last bound to this holder.
            holder.mPosition = position
            // Both flags are compared to 1: a value of 1 shows the lit star or heart, and any
            // other value shows the white one.
            holder.ivCollection.setImageResource(if (videoData.guanzhu == 1) R.mipmap.ic_star_light else R.mipmap.ic_star_white)
            holder.ivLike.setImageResource(if (videoData.dazn == 1) R.mipmap.ic_like_light else R.mipmap.ic_like_white)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Uses the position stored at bind time; a missing list, a position past the end of a
        // replaced list or a null URL removes the empty-string task instead.
        val url = videoList?.getOrNull(holder.mPosition)?.video_url ?: ""
        PreloadManager.get().removePreloadTask(url)
    }

    /**
     * Reports 0 while no list has been set.
     */
    override fun getItemCount(): Int {
        return videoList?.size ?: 0
    }

    /**
     * Keeps a reference to the given list rather than a copy, then rebinds every row through
     * notifyDataSetChanged.
     */
    fun setVideoList(videoList: MutableList<VideoData>) {
        this.videoList = videoList
        notifyDataSetChanged()
    }

    /**
     * Looks up all views once at creation. Every view except the container is found inside the
     * PlayerView, so those ids must sit under player_control in the layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mPlayerContainer: FrameLayout
        var mControl: PlayerView
        var mThumb: ImageView
        var mTvTitle: TextView
        var mTvSummary: TextView
        var mTvTime: TextView
        var mTvLike: TextView
        var llLike: LinearLayout
        var ivLike: ImageView

        var ivCollection: ImageView
        var llCollection: LinearLayout
        var tvShare: TextView
        var tvViewCount: TextView
        var tvHidden: ImageView
        var mPosition = 0
        private var mIsHidden = false

        init {
            mPlayerContainer = itemView.findViewById(R.id.container)
            mControl = itemView.findViewById(R.id.player_control)
            mThumb = mControl.findViewById(R.id.iv_thumb)
            mTvTitle = mControl.findViewById(R.id.tv_title)
            mTvSummary = mControl.findViewById(R.id.tv_summary)
            mTvTime = mControl.findViewById(R.id.tv_time)
            mTvLike = mControl.findViewById(R.id.tv_like)
            llLike = mControl.findViewById(R.id.ll_like)
            ivLike = mControl.findViewById(R.id.iv_like)

            ivCollection = mControl.findViewById(R.id.iv_collection)
            llCollection = mControl.findViewById(R.id.ll_collection)
            tvShare = mControl.findViewById(R.id.iv_share)

            tvViewCount = mControl.findViewById(R.id.tv_view_count)
            tvHidden = mControl.findViewById(R.id.iv_hidden)
            // Lets code that holds only the item view reach this holder through its tag.
            itemView.tag = this

            // Each action posts its EventState with the position from the last bind, and
            // subscribers must look the item up themselves.
            tvShare.clickWithTrigger {
                EventBus.getDefault()
                    .post(VideoClickEvent(EventState.SHARE, mPosition))
            }

            llCollection.clickWithTrigger {
                EventBus.getDefault()
                    .post(VideoClickEvent(EventState.COLLECTION, mPosition))
            }

            llLike.clickWithTrigger {
                EventBus.getDefault().post(VideoClickEvent(EventState.LIKE, mPosition))
            }


            // Toggles the title and summary together; the hidden flag lives in the holder, not in
            // VideoData.
            tvHidden.clickWithTrigger {
                if (mIsHidden) {
                    mIsHidden = false
                    mTvTitle.visibility = View.VISIBLE
                    mTvSummary.visibility = View.VISIBLE
                } else {
                    mIsHidden = true
                    mTvTitle.visibility = View.GONE
                    mTvSummary.visibility = View.GONE
                }
            }
        }
    }
}

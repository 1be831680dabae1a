/*
 * Shows a product's banner entries in a RecyclerView, choosing a video row or an image row from
 * each ProductBanner type. Type 0 gets a video holder whose VideoView is set up once with a
 * controller, and every other type gets an image holder that opens a full-screen viewer when
 * tapped. setList swaps in new data and rebinds every row. The adapter is also a LifecycleObserver
 * that pauses, resumes and releases the most recently bound video player, so it must be added to a
 * lifecycle for those hooks to run.
 */
package com.mall.taozhao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.ijk.IjkPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.videoCoverUrl
import com.mall.taozhao.repos.bean.ProductBanner
import com.mall.taozhao.view.GlideImageLoader

/**
 * @function:产品详情banner adapter
 */
class ProductDetailAdapter(
    private val context: Context,
    private val isHorizontal: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LifecycleObserver {
    /**
     * This is only attached to video rows when isHorizontal is false. While it is null, taps on
     * the preview do nothing here.
     */
    private var onVideoItemClickListener: OnVideoItemClickListener? = null
    /**
     * Each bind of a video row overwrites this, so when there are several videos only the last one
     * bound follows the lifecycle hooks.
     */
    private var player: VideoView<IjkPlayer>? = null

    interface OnVideoItemClickListener {
        fun onClick(url: String)
    }

    /**
     * This value 0 must match the ProductBanner.type that getItemViewType returns for videos.
     */
    private var typeVideo = 0
    private val typeImage = 1
    private var dataList: List<ProductBanner> = ArrayList()

    /**
     * viewType is the banner's type, so 0 gives a video holder and 1 or any other value gives an
     * image holder. This matches onBindViewHolder, which treats every nonzero type as an image.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeVideo -> {
                VideoViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_product_video, parent, false)
                )
            }
            typeImage -> {
                ImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_product_image, parent, false)
                )
            }
            else -> {
                ImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_product_image, parent, false)
                )
            }
        }
    }

    override fun getItemCount() = dataList.size

    fun setOnVideoClickListener(listener: OnVideoItemClickListener) {
        onVideoItemClickListener = listener
    }

    /**
     * Both casts below rely on getItemViewType and this check reading the same type field, so the
     * holder class always matches the entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (dataList[position].type != 0) {
            val h = holder as ImageViewHolder
            h.image.load(dataList[position].url, R.mipmap.ic_default_license_large)
            h.image.setOnClickListener {
                XPopup.Builder(context)
                    .asImageViewer(
                        h.image,
                        dataList[position].url,
                        GlideImageLoader()
                    ).show()
            }
        } else {
            val h = holder as VideoViewHolder
            // The cover thumbnail is taken from the same URL through videoCoverUrl.
            h.player.setUrl(dataList[position].url)
            h.mThumb.load(dataList[position].url.videoCoverUrl())
            // 记录当前视频播放器，随生命周期暂停、恢复和释放
            player = h.player

            // In horizontal mode no click listener is set on the prepare view here.
            if (!isHorizontal) {
                h.prepareView.setOnClickListener {
                    onVideoItemClickListener?.onClick(dataList[position].url)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }


    /**
     * The list reference is stored as given, and notifyDataSetChanged rebinds every row, including
     * the player setup of video rows.
     */
    fun setList(dataList: List<ProductBanner>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * The controller is built once per holder in init and reused whenever the holder is bound to
     * another video entry.
     */
    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val player: VideoView<IjkPlayer> = view.findViewById(R.id.player)
        val prepareView: PrepareView = view.findViewById(R.id.prepareView)
        val mThumb: ImageView = prepareView.findViewById(R.id.thumb)

        init {
            // 构建控制器
            val controller = StandardVideoController(view.context)
            controller.addDefaultControlComponent("", false)
            controller.addControlComponent(VodControlView(view.context))
            controller.addControlComponent(GestureView(view.context))
            controller.addControlComponent(prepareView, true)
            player.setVideoController(controller)
            // Center crop fills the view with the video and trims whatever extends past its edges.
            player.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        }
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
    }

    /**
     * These three hooks act only on the last player bound and do nothing if no video row has been
     * bound yet.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        player?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        player?.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        player?.release()
    }
}

// Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup.core), not served by any registry: a
// full-window black pager of images loaded by the app's XPopupImageLoader, opened at a given page; a
// tap closes it, and settling on a page is reported to the OnSrcViewUpdateListener.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader

class ImageViewerPopupView(
    context: Context,
    private val urls: List<Any>,
    private val currentPosition: Int,
    private val imageLoader: XPopupImageLoader,
    private val srcViewUpdateListener: OnSrcViewUpdateListener?
) : BasePopupView(context) {

    override fun contentLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    override fun createContent(): View {
        // A plain pager with no page counter or save button, both of which the library's viewer
        // can show.
        val pager = RecyclerView(context)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pager.layoutManager = layoutManager
        pager.setBackgroundColor(Color.BLACK)
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = urls.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // A plain ImageView, so pages cannot be pinch-zoomed the way the library's photo
                // views can.
                val image = ImageView(parent.context)
                image.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT
                )
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { dismiss() }
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                imageLoader.loadImage(position, urls[position], holder.itemView as ImageView)
            }
        }
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
                    srcViewUpdateListener?.onSrcViewUpdate(this@ImageViewerPopupView, position)
                }
            }
        })
        pager.scrollToPosition(currentPosition)
        return pager
    }
}

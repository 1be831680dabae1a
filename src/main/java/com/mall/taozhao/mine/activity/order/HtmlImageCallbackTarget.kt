/*
 * Glide target that hands a loaded bitmap to an HtmlImageLoader callback, so HtmlText images can
 * be loaded through Glide.
 */
package com.mall.taozhao.mine.activity.order

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import me.wcy.htmltext.HtmlImageLoader

class HtmlImageCallbackTarget(private val callback: HtmlImageLoader.Callback?) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback?.onLoadComplete(resource);
    }

    /**
     * Nothing to release, because the bitmap is only passed on and never held here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}

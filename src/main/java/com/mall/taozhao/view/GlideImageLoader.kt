package com.mall.taozhao.view

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File

/**
 * Image loader for XPopup's image viewer and album saving, on Glide.
 */
class GlideImageLoader : XPopupImageLoader {

    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).into(imageView)
    }

    /**
     * The image as a file in Glide's disk cache, fetched first if need be; null when it cannot be
     * had.
     */
    override fun getImageFile(context: Context, uri: Any): File? = try {
        Glide.with(context).downloadOnly().load(uri).submit().get()
    } catch (e: Exception) {
        null
    }
}

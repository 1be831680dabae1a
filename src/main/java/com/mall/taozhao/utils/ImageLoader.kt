/*
 * Loads images into an ImageView through Glide, from a URL string or a resource id, and shares one
 * cross-fade factory between both overloads. Each request caches both the original and the
 * transformed image on disk (DiskCacheStrategy.ALL).
 */
package com.mall.taozhao.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class ImageLoader {
    companion object {
        /**
         * Enabling cross-fade fades the previous drawable out while the new one fades in, instead
         * of drawing the new image over it.
         */
        private var factory: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()

        fun loadImage(context: Context, url: String, target: ImageView) {
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target)
        }

        /**
         * 使用glide加载资源图片
         */
        fun loadImage(context: Context, url: Int, target: ImageView) {
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target)
        }

    }
}

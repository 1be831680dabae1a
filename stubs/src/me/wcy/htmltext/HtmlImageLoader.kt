// Stand-in for HtmlText's HtmlImageLoader (me.wcy.htmltext), not served by any registry: the app's
// loader for the pictures of an HTML text, with the drawables and width HtmlText sizes them by.
package me.wcy.htmltext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface HtmlImageLoader {
    fun loadImage(url: String?, callback: Callback?)

    fun getDefaultDrawable(): Drawable?

    fun getErrorDrawable(): Drawable?

    fun getMaxWidth(): Int

    fun fitWidth(): Boolean

    interface Callback {
        fun onLoadComplete(bitmap: Bitmap)

        fun onLoadSuccessImmediate(drawable: Drawable)

        fun onLoadFailed(drawable: Drawable?)
    }
}

// Stand-in for HtmlText (me.wcy.htmltext), not served by any registry: renders HTML into a TextView with
// android.text.Html; each <img> first shows the loader's default drawable, then the loaded picture (or
// the error drawable), scaled to the loader's maximum width.
package me.wcy.htmltext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlText private constructor(private val source: String?) {

    private var imageLoader: HtmlImageLoader? = null

    fun setImageLoader(imageLoader: HtmlImageLoader): HtmlText {
        this.imageLoader = imageLoader
        return this
    }

    fun into(textView: TextView) {
        val loader = imageLoader
        val getter = Html.ImageGetter { url ->
            val slot = ImageSlot()
            if (loader != null) {
                slot.show(loader.getDefaultDrawable(), loader)
                loader.loadImage(url, object : HtmlImageLoader.Callback {
                    override fun onLoadComplete(bitmap: Bitmap) =
                        onLoadSuccessImmediate(BitmapDrawable(textView.resources, bitmap))

                    override fun onLoadSuccessImmediate(drawable: Drawable) = loaded(drawable)

                    override fun onLoadFailed(drawable: Drawable?) = loaded(drawable ?: loader.getErrorDrawable())

                    private fun loaded(drawable: Drawable?) {
                        slot.show(drawable, loader)
                        textView.text = textView.text
                    }
                })
            }
            slot
        }
        textView.text = Html.fromHtml(source.orEmpty(), Html.FROM_HTML_MODE_LEGACY, getter, null)
    }

    /** Stands in the text for one picture and draws whichever drawable it holds at the moment. */
    private class ImageSlot : Drawable() {
        private var drawable: Drawable? = null

        fun show(picture: Drawable?, loader: HtmlImageLoader) {
            drawable = picture
            if (picture == null) {
                setBounds(0, 0, 0, 0)
                return
            }
            var width = picture.intrinsicWidth.coerceAtLeast(1)
            var height = picture.intrinsicHeight.coerceAtLeast(1)
            val maxWidth = loader.getMaxWidth()
            if (maxWidth > 0 && (loader.fitWidth() || width > maxWidth)) {
                height = height * maxWidth / width
                width = maxWidth
            }
            picture.setBounds(0, 0, width, height)
            setBounds(0, 0, width, height)
        }

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    companion object {
        @JvmStatic
        fun from(source: String?): HtmlText = HtmlText(source)
    }
}

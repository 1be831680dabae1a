/*
 * Shows up to three square, center-cropped thumbnails of the given image URLs in a row. Tapping
 * one opens a full-screen XPopup image viewer over the whole list, including images beyond the
 * third, starting at the tapped index.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger

class CommentImageLayout : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style)

    fun setImages(imageList: List<String>) {
        // Thumbnails of a previous list are removed first.
        removeAllViews()
        (if (imageList.size > 3) imageList.subList(0, 3) else imageList)
            .forEachIndexed { index, image ->
                val imageView = ImageView(context)
                val imageWidth = resources.getDimension(R.dimen.dp_103).toInt()
                val imageMargin = resources.getDimension(R.dimen.dp_6).toInt()
                val layoutParams = LayoutParams(imageWidth,imageWidth)
                imageView.layoutParams = layoutParams

                // The params object is already attached to the view, so margins set on it
                // afterwards still apply. Half the margin on each inner side leaves a full
                // imageMargin gap between neighbours, and the outer edges get none.
                if (index == 0) {
                    layoutParams.setMargins(0, 0, imageMargin / 2, 0)
                }

                if (index == 1) {
                    layoutParams.setMargins(imageMargin / 2, 0, imageMargin / 2, 0)
                }

                if (index == 2) {
                    layoutParams.setMargins(imageMargin / 2, 0, 0, 0)
                }

                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.loadImage(context, image, imageView)

                imageView.clickWithTrigger {
                    XPopup.Builder(context)
                        .asImageViewer(null,index,imageList,{popupView, position -> },GlideImageLoader())
                        .show()
                }

                addView(imageView)
            }
    }

}

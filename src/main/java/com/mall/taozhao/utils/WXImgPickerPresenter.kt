package com.mall.taozhao.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * The app's presenter for the image picker: pictures in the picker are loaded with Glide,
 * thumbnails scaled down to the grid cell size.
 */
class WXImgPickerPresenter : IPickerPresenter {
    override fun displayImage(view: View, item: ImageItem, size: Int, isThumbnail: Boolean) {
        val request = Glide.with(view).load(item.path)
        (if (isThumbnail) request.override(size) else request).into(view as ImageView)
    }
}

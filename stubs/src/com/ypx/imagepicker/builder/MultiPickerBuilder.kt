// Stand-in for the image picker (com.ypx.imagepicker), not served by any registry: its gallery is a
// host UI that can't be had here, so a pick answers with the files named by the system property
// "imagepicker.paths" (comma-separated), or, when it is unset, as a user who left the gallery.
package com.ypx.imagepicker.builder

import android.app.Activity
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter

/** The options only shape the absent gallery; the count bounds what a pick answers. */
class MultiPickerBuilder(presenter: IPickerPresenter) {
    private var maxCount = 9

    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    fun setColumnCount(columnCount: Int) = this

    fun mimeTypes(mimeTypes: Set<MimeType>) = this

    fun filterMimeTypes(vararg mimeTypes: MimeType) = this

    fun showCamera(showCamera: Boolean) = this

    fun setPreview(preview: Boolean) = this

    fun setVideoSinglePick(singlePick: Boolean) = this

    fun setSinglePickImageOrVideoType(singleType: Boolean) = this

    fun setMaxVideoDuration(duration: Long) = this

    fun setMinVideoDuration(duration: Long) = this

    fun pick(activity: Activity?, listener: OnImagePickCompleteListener) {
        val paths = System.getProperty("imagepicker.paths").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (paths.isNotEmpty()) listener.onImagePickComplete(ArrayList(paths.take(maxCount).map { ImageItem(it) }))
    }
}

// Stand-in for the image picker (com.ypx.imagepicker), not served by any registry: its gallery is a
// host UI that can't be had here, so a pick answers with the files named by the system property
// "imagepicker.paths" (comma-separated), or, when it is unset, as a user who left the gallery.
package com.ypx.imagepicker.presenter

import android.view.View
import com.ypx.imagepicker.bean.ImageItem

/** The app's part of the picker: how an item's picture is shown in the picker's grid. */
interface IPickerPresenter {
    fun displayImage(view: View, item: ImageItem, size: Int, isThumbnail: Boolean)
}

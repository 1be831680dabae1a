// Stand-in for the image picker (com.ypx.imagepicker), not served by any registry: its gallery is a
// host UI that can't be had here, so a pick answers with the files named by the system property
// "imagepicker.paths" (comma-separated), or, when it is unset, as a user who left the gallery.
package com.ypx.imagepicker

import com.ypx.imagepicker.builder.MultiPickerBuilder
import com.ypx.imagepicker.presenter.IPickerPresenter

object ImagePicker {
    fun withMulti(presenter: IPickerPresenter) = MultiPickerBuilder(presenter)
}

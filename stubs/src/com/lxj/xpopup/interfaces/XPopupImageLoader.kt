// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup.interfaces), not served by any registry: the
// app's image loader, which puts an image into the viewer's ImageView and fetches it as a file for saving.
package com.lxj.xpopup.interfaces

import android.content.Context
import android.widget.ImageView
import java.io.File

interface XPopupImageLoader {
    fun loadImage(position: Int, uri: Any, imageView: ImageView)

    fun getImageFile(context: Context, uri: Any): File?
}

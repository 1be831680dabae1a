// Stand-in for XPopup's OnSrcViewUpdateListener (com.lxj.xpopup.interfaces), not served by any
// registry: told which page the image viewer has settled on.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.ImageViewerPopupView

fun interface OnSrcViewUpdateListener {
    fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int)
}

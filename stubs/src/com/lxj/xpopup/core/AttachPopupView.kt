// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core), not served by any registry: a popup whose
// content hangs below the Builder's atView, aligned to the anchor's nearer screen edge and moved by the
// Builder's offsets.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class AttachPopupView(context: Context) : BasePopupView(context) {

    override fun contentLayoutParams(): LayoutParams {
        val anchor = atView ?: return super.contentLayoutParams()
        val location = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val screenWidth = resources.displayMetrics.widthPixels
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = location[1] + anchor.height + offsetY
        if (location[0] + anchor.width / 2 > screenWidth / 2) {
            params.gravity = Gravity.TOP or Gravity.END
            params.rightMargin = screenWidth - location[0] - anchor.width - offsetX
        } else {
            params.gravity = Gravity.TOP or Gravity.START
            params.leftMargin = location[0] + offsetX
        }
        return params
    }
}

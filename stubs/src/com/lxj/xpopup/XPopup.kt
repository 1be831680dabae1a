// Stand-in for XPopup (com.lxj.xpopup), not served by any registry: the Builder collects the options the
// app sets (anchor view, shadow, offsets, keyboard) and makes the popups the app asks for.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader

class XPopup {

    class Builder(context: Context?) {
        private val context: Context = requireNotNull(context)
        private var atView: View? = null
        private var hasShadowBg = true
        private var offsetX = 0
        private var offsetY = 0
        private var moveUpToKeyboard = true

        fun atView(view: View) = apply { atView = view }

        fun hasShadowBg(hasShadowBg: Boolean) = apply { this.hasShadowBg = hasShadowBg }

        fun offsetX(offsetX: Int) = apply { this.offsetX = offsetX }

        fun offsetY(offsetY: Int) = apply { this.offsetY = offsetY }

        fun moveUpToKeyboard(moveUpToKeyboard: Boolean) = apply { this.moveUpToKeyboard = moveUpToKeyboard }

        fun asCustom(popupView: BasePopupView): BasePopupView = configure(popupView)

        fun asConfirm(title: CharSequence, content: CharSequence, confirmListener: OnConfirmListener) =
            configure(ConfirmPopupView(context, title, content, confirmListener))

        fun asInputConfirm(title: CharSequence, hint: CharSequence, confirmListener: OnInputConfirmListener) =
            configure(InputConfirmPopupView(context, title, hint, confirmListener))

        fun asBottomList(title: CharSequence, data: Array<out String?>, selectListener: OnSelectListener) =
            configure(BottomListPopupView(context, title, data, selectListener))

        /**
         * srcView is ignored here, so the viewer opens and closes without the library's zoom from
         * and back to the source image.
         */
        fun asImageViewer(srcView: ImageView?, url: Any, imageLoader: XPopupImageLoader) =
            configure(ImageViewerPopupView(context, listOf(url), 0, imageLoader, null))

        fun asImageViewer(
            srcView: ImageView?,
            currentPosition: Int,
            urls: List<Any>,
            srcViewUpdateListener: OnSrcViewUpdateListener?,
            imageLoader: XPopupImageLoader
        ) = configure(ImageViewerPopupView(context, urls, currentPosition, imageLoader, srcViewUpdateListener))

        private fun <T : BasePopupView> configure(popupView: T): T {
            popupView.atView = atView
            popupView.hasShadowBg = hasShadowBg
            popupView.offsetX = offsetX
            popupView.offsetY = offsetY
            popupView.moveUpToKeyboard = moveUpToKeyboard
            return popupView
        }
    }
}

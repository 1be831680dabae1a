/*
 * Shows a non-cancelable dialog whose body text is an article fetched on creation and rendered
 * from HTML into tv_content. The cancel and ok buttons each notify the optional DialogListener and
 * then dismiss, so if no listener is set they only close the dialog. A third link routes to the
 * rich text page with a title and id as extras. The fetch runs in the fragment's lifecycle
 * coroutine scope, so it is cancelled when the fragment is destroyed.
 */
package com.mall.taozhao.utils

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.coroutineScope
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.repos.api.ReposService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

class HitDialogFragment : DialogFragment() {
    var callback: DialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_hit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            callback?.cancel()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_ok).clickWithTrigger {
            callback?.confirm()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_secrecy).clickWithTrigger {
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "好照隐私政策")
                .withString("BUNDLE_ID", "17")
                .navigation()
        }
        // The job is bound to the fragment's lifecycle, so leaving the screen cancels the pending
        // request.
        lifecycle.coroutineScope.launch {
            try {
                val articleRsp = ReposService.getArticleDetail("16")
                HtmlText.from(articleRsp.data.content)
                    .setImageLoader(object : HtmlImageLoader {
                        // Images in the article are not loaded
                        override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {

                        }

                        // Before layout this is 0, because measuredWidth is only set once
                        // tv_content has been measured.
                        override fun getMaxWidth(): Int = requireView().findViewById<TextView>(R.id.tv_content).measuredWidth

                        override fun fitWidth(): Boolean = true

                        override fun getDefaultDrawable(): Drawable? = null

                        override fun getErrorDrawable(): Drawable? = null
                    }).into(requireView().findViewById<TextView>(R.id.tv_content))
            } catch (e: Exception) {
                e.printStackTrace()
                // Catching Exception also catches coroutine cancellation, so the failure text is
                // only shown for real errors; view?. skips the update if the view is already gone.
                if (e !is CancellationException) {
                    this@HitDialogFragment.view?.findViewById<TextView>(R.id.tv_content)?.text = "内容加载失败，请稍后重试"
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // The size is a fraction of the display, e.g. 1080x1920 pixels gives 864x1344.
            it.window?.setLayout((dm.widthPixels * 0.8).toInt(), (dm.heightPixels * 0.7).toInt())
            // Back presses and outside taps are ignored, so only the two buttons can close the
            // dialog.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }

    fun setConfirmListener(callback: DialogListener) {
        this.callback = callback
    }

    interface DialogListener {
        fun confirm()
        fun cancel()
    }
}

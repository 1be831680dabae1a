/*
 * Shows a fixed-width, non-cancelable dialog for entering a new price and passes the raw text to
 * the confirm lambda given in the constructor. The default lambda does nothing. Both buttons
 * dismiss with dismissAllowingStateLoss, so closing does not throw if the host's state is already
 * saved.
 */
package com.mall.taozhao.utils

import android.util.DisplayMetrics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mall.taozhao.R

class ModifyPriceDialogFragment(var confirm: (price: String) -> Unit = {}) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_modify_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            val price = requireView().findViewById<EditText>(R.id.et_modify).text.toString()
            // An empty field is the only input rejected, and the dialog then stays open; any other
            // text, including spaces or non-numbers, is passed on unchanged.
            if (price.isNotEmpty()) {
                confirm.invoke(price)
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_finish).clickWithTrigger {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // Width is 80% of the screen while height wraps the content, e.g. 864 pixels wide on a
            // 1080-pixel display.
            it.window?.setLayout((dm.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }
}

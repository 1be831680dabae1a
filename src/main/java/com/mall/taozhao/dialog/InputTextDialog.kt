/*
 * Collects one piece of text in a full-width dialog of fixed height and hands the trimmed text to
 * the confirm function. Confirming blank input keeps the dialog open and shows a toast, and cancel
 * closes it without calling confirm.
 */
package com.mall.taozhao.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.mall.taozhao.R
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.utils.clickWithTrigger

/**
 * confirm defaults to a no-op, so an instance built without it simply closes on valid input.
 */
class InputTextDialog(val confirm: (String) -> Unit = {}) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_intpu_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            val text = requireView().findViewById<EditText>(R.id.et_input).text.toString()
            // The input is trimmed before both the check and the hand-off, so "  hi " is delivered
            // as "hi" and input of only spaces counts as empty.
            when (text.trim().isNotEmpty()) {
                true -> {
                    confirm.invoke(text.trim())
                    dismissAllowingStateLoss()
                }
                false -> {
                    "请输入要发送的文本".normalToast()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).clickWithTrigger { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window!!.let { window ->
            val params = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // getDimension returns pixels as a float, and toInt drops any fraction for the
                // integer height field.
                height = resources.getDimension(R.dimen.dp_225).toInt()
            }
            window.attributes = params
        }
    }
}

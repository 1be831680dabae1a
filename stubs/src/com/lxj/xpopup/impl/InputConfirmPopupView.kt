// Stand-in for XPopup's InputConfirmPopupView (com.lxj.xpopup.impl), not served by any registry: the
// confirm box with a text field in place of the message; Confirm hands the typed text to the listener.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.View
import android.widget.EditText
import com.lxj.xpopup.interfaces.OnInputConfirmListener

class InputConfirmPopupView(
    context: Context,
    title: CharSequence,
    private val hint: CharSequence,
    private val inputConfirmListener: OnInputConfirmListener
) : ConfirmPopupView(context, title, "", null) {

    private lateinit var editText: EditText

    override fun createBody(): View = EditText(context).also {
        it.hint = hint
        it.isSingleLine = true
        editText = it
    }

    override fun onConfirmClicked() {
        inputConfirmListener.onConfirm(editText.text.toString())
    }
}

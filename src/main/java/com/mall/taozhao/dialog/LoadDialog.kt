/*
 * Wraps a bare ProgressBar in a DialogFragment whose show is guarded by a flag, which onDismiss
 * clears so the next show goes through.
 */
package com.mall.taozhao.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The loading spinner shown while a request runs; a second show while it is up is ignored.
 */
class LoadDialog : DialogFragment() {

    /**
     * The window is transparent so only the spinner shows, and a touch outside does not close it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }

    /**
     * Set before super.show because the fragment is added through an asynchronous commit, so
     * isAdded would still be false for a second call made right after.
     */
    private var shown = false

    override fun show(manager: FragmentManager, tag: String?) {
        if (shown) return
        shown = true
        super.show(manager, tag)
    }

    /**
     * Clearing the flag here lets the next show put the dialog up again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shown = false
    }
}

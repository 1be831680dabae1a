// Stand-in for Rong IM's OptionsPopupDialog (io.rong.imkit.utilities): the IM kit is not available here; a dialog
// listing options that reports the one picked.
package io.rong.imkit.utilities

import android.app.AlertDialog
import android.content.Context

class OptionsPopupDialog private constructor(private val context: Context, private val options: Array<String>) {
    fun interface OnOptionsItemClickedListener {
        fun onOptionsItemClicked(which: Int)
    }

    private var listener: OnOptionsItemClickedListener? = null

    fun setOptionsPopupDialogListener(listener: OnOptionsItemClickedListener) = apply { this.listener = listener }

    fun show() {
        AlertDialog.Builder(context).setItems(options) { _, which -> listener?.onOptionsItemClicked(which) }.show()
    }

    companion object {
        fun newInstance(context: Context?, options: Array<String>) = OptionsPopupDialog(context!!, options)
    }
}

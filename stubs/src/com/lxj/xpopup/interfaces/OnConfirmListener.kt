// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup.interfaces), not served by any registry:
// told when the confirm popup's confirm button is tapped.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}

// Stand-in for XPopup's OnInputConfirmListener (com.lxj.xpopup.interfaces), not served by any registry:
// receives the text typed in the input popup when its confirm button is tapped.
package com.lxj.xpopup.interfaces

fun interface OnInputConfirmListener {
    fun onConfirm(text: String)
}

// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup.interfaces), not served by any registry:
// receives the position and text of the tapped list item.
package com.lxj.xpopup.interfaces

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}

// Stand-in for the QR scanner (com.yzq.zxinglibrary), not served by any registry: the camera it
// scans with can't be had here, so the capture screen closes at once as a scan the user cancelled.
package com.yzq.zxinglibrary.bean

import java.io.Serializable

/** The options the app hands to the capture screen under "zxingConfig". */
class ZxingConfig : Serializable {
    private var showAlbum = true
    private var scanLineColor = 0

    fun setShowAlbum(showAlbum: Boolean) {
        this.showAlbum = showAlbum
    }

    fun setScanLineColor(scanLineColor: Int) {
        this.scanLineColor = scanLineColor
    }
}

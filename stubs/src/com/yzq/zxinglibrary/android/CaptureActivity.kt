// Stand-in for the QR scanner (com.yzq.zxinglibrary), not served by any registry: the camera it
// scans with can't be had here, so the capture screen closes at once as a scan the user cancelled.
package com.yzq.zxinglibrary.android

import android.app.Activity
import android.os.Bundle

class CaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}

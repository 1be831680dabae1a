// Stand-in for AppUpdate (com.azhon.appupdate), not served by any registry: downloading and
// installing an APK can't be done here, so the manager keeps its settings and a download reports
// that it can't run.
package com.azhon.appupdate.utils

import android.content.Context

object ScreenUtil {
    /** The screen width in pixels. */
    fun getWith(context: Context) = context.resources.displayMetrics.widthPixels
}

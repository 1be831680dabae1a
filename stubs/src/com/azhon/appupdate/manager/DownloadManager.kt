// Stand-in for AppUpdate (com.azhon.appupdate), not served by any registry: downloading and
// installing an APK can't be done here, so the manager keeps its settings and a download reports
// that it can't run.
package com.azhon.appupdate.manager

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.azhon.appupdate.config.UpdateConfiguration

class DownloadManager private constructor(private val context: Context) {
    companion object {
        private var instance: DownloadManager? = null

        fun getInstance(context: Context) =
            instance ?: DownloadManager(context.applicationContext).also { instance = it }
    }

    private var apkName = ""
    private var apkUrl = ""
    private var smallIcon = 0
    private var apkVersionCode = 0
    private var apkVersionName = ""
    private var apkDescription = ""
    private var configuration = UpdateConfiguration()

    fun setApkName(apkName: String) = apply { this.apkName = apkName }

    fun setApkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }

    fun setSmallIcon(smallIcon: Int) = apply { this.smallIcon = smallIcon }

    fun setApkVersionCode(apkVersionCode: Int) = apply { this.apkVersionCode = apkVersionCode }

    fun setApkVersionName(apkVersionName: String) = apply { this.apkVersionName = apkVersionName }

    fun setApkDescription(apkDescription: String) = apply { this.apkDescription = apkDescription }

    fun setConfiguration(configuration: UpdateConfiguration) = apply { this.configuration = configuration }

    /** Tells the user the download started, then logs that it failed: nothing is fetched or installed. */
    fun download() {
        if (configuration.showBgdToast) Toast.makeText(context, "正在后台下载 $apkVersionName", Toast.LENGTH_SHORT).show()
        Log.w("DownloadManager", "$apkName $apkVersionName from $apkUrl: no download or install here")
    }
}

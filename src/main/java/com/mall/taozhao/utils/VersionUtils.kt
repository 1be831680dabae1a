/*
 * Starts an APK download and update notice through the appupdate library's DownloadManager,
 * configured as an optional upgrade with a background-download toast.
 */
package com.mall.taozhao.utils

import android.content.Context
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.mall.taozhao.R

class VersionUtils {

    companion object{
        fun downloadApk(context: Context,url: String,version: String){
            try {
                // The version code is the version name without dots, so "1.2.3" becomes 123. A
                // name with non-digit parts makes toInt throw, and the catch below then prints the
                // stack trace and starts no download.
                val versionCode = version.replace(".","")
                DownloadManager.getInstance(context).apply {
                    val configuration = UpdateConfiguration()
                    //不强制升级
                    configuration.forcedUpgrade = false
                    //显示后台下载的Toast
                    configuration.showBgdToast = true
                    this.setApkName("taozhao.apk")
                        .setApkUrl(url)
                        .setSmallIcon(R.mipmap.logo)
                        .setApkVersionCode(versionCode.toInt())
                        .setConfiguration(configuration)
                        .setApkVersionName(version)
                        .setApkDescription("1.功能优化")
                        .download()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}

package com.mall.taozhao.utils

import android.content.Context
import android.os.Build

/**
 * Device and installed-app facts sent with requests and used by the version checks.
 */
object PackageUtils {

    val deviceBrand: String
        get() = Build.BRAND

    val systemModel: String
        get() = Build.MODEL

    val systemVersion: String
        get() = Build.VERSION.RELEASE

    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}

package com.mall.taozhao.ext

import android.widget.Toast

import com.mall.taozhao.App

import es.dmoral.toasty.Toasty

/**
 * 扩展常用模块
 */

fun infoToast(success: String) {
    // Same as normalToast: a plain toast with no icon or colour.
    Toasty.normal(App.context, success).show()
}

@JvmName("infoToastOf")
fun String.infoToast() = infoToast(this)

/**
 * 显示蓝色Toast
 * @param success Int
 */
fun infoToast(success: Int) {
    // The true argument shows the icon; all typed toasts are short.
    Toasty.info(App.context, success, Toast.LENGTH_SHORT, true).show()
}

/**
 * 显示绿色Toast
 * @param success String
 */
fun successToast(success: String) {
    // Every helper uses the application context, so it can be called without an activity.
    Toasty.success(App.context, success, Toast.LENGTH_SHORT, true).show()
}

/**
 * 显示灰色Toast
 * @param success String
 */
fun normalToast(success: String) {
    // Grey toast for general notices, used for the evaluate plugin error.
    Toasty.normal(App.context, success).show()
}

@JvmName("normalToastOf")
fun String.normalToast() = normalToast(this)

/**
 * 显示绿色Toast
 * @param success Int
 */
fun successToast(success: Int) {
    // Int overloads take a string resource id, not text.
    Toasty.success(App.context, success, Toast.LENGTH_SHORT, true).show()
}

/**
 * 显示黄色Toast
 * @param warning String
 */
fun warningToast(warning: String) {
    // Short yellow toast with an icon.
    Toasty.warning(App.context, warning, Toast.LENGTH_SHORT, true).show()
}

/**
 * 显示黄色Toast
 * @param warning Int
 */
fun warningToast(warning: Int) {
    // Resource-id form of the yellow warning toast.
    Toasty.warning(App.context, warning, Toast.LENGTH_SHORT, true).show()
}

/**
 * 显示红色Toast
 * @param error String
 */
fun errorToast(error: String) {
    // Short red toast with an icon.
    Toasty.error(App.context, error, Toast.LENGTH_SHORT, true).show()
}

/**
 * 显示红色Toast
 * @param error Int
 */
fun errorToast(error: Int) {
    // Resource-id form of the red error toast.
    Toasty.error(App.context, error, Toast.LENGTH_SHORT, true).show()
}

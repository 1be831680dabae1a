/*
 * Shows a toast when the permissions HomeFragment requests for location are denied.
 */
package com.mall.taozhao.home

import com.afollestad.assent.AssentResult
import com.mall.taozhao.ext.normalToast

object LocationPermissionDeniedHandler : (AssentResult) -> Unit {
    override fun invoke(result: AssentResult) {
        "请您打开定位权限获取精准推荐".normalToast()
    }
}

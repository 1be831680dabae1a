/*
 * Navigates to the my-seller route with an empty id; HomeFragment runs it through checkLogin.
 */
package com.mall.taozhao.home

import com.alibaba.android.arouter.launcher.ARouter

object OpenMySellerAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance()
            .build("/mine/mySellerActivity")
            .withString("BUNDLE_ID", "")
            .navigation()
    }
}

/*
 * Click handler that ignores the view and uses ARouter to open /home/explanationActivity with
 * BUNDLE_TYPE set to "1".
 */
package com.mall.taozhao.mine.activity.order

import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter

internal object GroupBuyExplanationClick : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        ARouter.getInstance().build("/home/explanationActivity")
            .withString("BUNDLE_TYPE", "1")
            .navigation()
    }

}

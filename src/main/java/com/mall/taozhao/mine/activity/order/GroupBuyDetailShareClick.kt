/*
 * Image click handler that runs the share action through checkLogin, passing itself so the action
 * can reach the activity.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.ImageView
import com.mall.taozhao.ext.checkLogin

class GroupBuyDetailShareClick(val activity: GroupBuyDetailActivity) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {

        activity.checkLogin( GroupBuyDetailShareAction(this))
    }
}

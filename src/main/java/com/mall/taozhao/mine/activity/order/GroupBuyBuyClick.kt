/*
 * Click handler for a TextView. It ignores the view and passes a GroupBuyBuyAction bound to itself
 * to the activity's checkLogin.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.TextView

import com.mall.taozhao.ext.checkLogin

class GroupBuyBuyClick(val activity: GroupBuyDetailActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        activity.checkLogin(GroupBuyBuyAction(this))
    }
}

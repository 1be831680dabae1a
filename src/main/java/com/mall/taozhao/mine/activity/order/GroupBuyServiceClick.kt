/*
 * Click handler for a TextView. It ignores the view and hands a GroupBuyServiceAction bound to
 * itself to checkLogin.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.TextView

import com.mall.taozhao.ext.checkLogin

class GroupBuyServiceClick(val activity: GroupBuyDetailActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        activity.checkLogin(GroupBuyServiceAction(this))
    }
}

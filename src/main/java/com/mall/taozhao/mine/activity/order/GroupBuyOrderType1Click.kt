/*
 * Click handler for a ConstraintLayout. It ignores the layout and passes a
 * GroupBuyOrderType1Action bound to itself to the activity's checkLogin.
 */
package com.mall.taozhao.mine.activity.order

import androidx.constraintlayout.widget.ConstraintLayout

import com.mall.taozhao.ext.checkLogin

class GroupBuyOrderType1Click(val activity: GroupBuyDetailActivity) :
    Function1<ConstraintLayout, Unit> {
    override fun invoke(layout: ConstraintLayout) {
        activity.checkLogin(GroupBuyOrderType1Action(this))
    }
}

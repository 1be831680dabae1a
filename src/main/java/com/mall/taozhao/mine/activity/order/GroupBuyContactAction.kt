/*
 * Action that GroupBuyContactClick passes to checkLogin; it opens the activity's bottom service
 * popup.
 */
package com.mall.taozhao.mine.activity.order

class GroupBuyContactAction(private val owner: GroupBuyContactClick) : Function0<Unit> {
    override fun invoke() {
        owner.activity.showBottomServicePop()
    }

}

/*
 * Action that GroupBuyServiceClick passes to checkLogin; it opens the activity's bottom service
 * popup.
 */
package com.mall.taozhao.mine.activity.order

class GroupBuyServiceAction(private val owner: GroupBuyServiceClick) : Function0<Unit> {
    override fun invoke() {
        owner.activity.showBottomServicePop()
    }

}

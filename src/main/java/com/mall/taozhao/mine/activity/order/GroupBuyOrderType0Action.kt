/*
 * Action that GroupBuyOrderType0Click passes to checkLogin. It opens order confirmation with style
 * 0 if a store is selected, else shop selection.
 */
package com.mall.taozhao.mine.activity.order

class GroupBuyOrderType0Action(private val owner: GroupBuyOrderType0Click) : Function0<Unit> {
    override fun invoke() {
        if (owner.activity.checkStoreIsSelect()) {
            owner.activity.showOrderConfirmPop(0)
        } else {
            owner.activity.goSelectShop()
        }
    }

}

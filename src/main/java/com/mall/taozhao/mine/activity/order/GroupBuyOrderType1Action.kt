/*
 * Action that GroupBuyOrderType1Click passes to checkLogin. It opens order confirmation with style
 * 1 if a store is selected, else shop selection.
 */
package com.mall.taozhao.mine.activity.order

class GroupBuyOrderType1Action(val owner: GroupBuyOrderType1Click) : Function0<Unit> {
    override fun invoke() {
        if (owner.activity.checkStoreIsSelect()) {
            owner.activity.showOrderConfirmPop(1)
        } else {
            owner.activity.goSelectShop()
        }
    }

}

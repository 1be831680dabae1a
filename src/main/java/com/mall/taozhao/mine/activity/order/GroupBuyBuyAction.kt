/*
 * Action that GroupBuyBuyClick passes to checkLogin. When a store is selected it opens order
 * confirmation in the activity's buy style; otherwise it opens shop selection.
 */
package com.mall.taozhao.mine.activity.order

class GroupBuyBuyAction(val owner: GroupBuyBuyClick) : Function0<Unit> {
    override fun invoke() {
        if (owner.activity.checkStoreIsSelect()) {
            owner.activity.showOrderConfirmPop(owner.activity.getBuyStyle())
        } else {
            owner.activity.goSelectShop()
        }
    }

}

/*
 * Fetches share data for the activity's goods id and share type, then shows it in a share popup
 * when the observed result arrives.
 */
package com.mall.taozhao.mine.activity.order

import androidx.lifecycle.Observer
import com.lxj.xpopup.XPopup
import com.mall.taozhao.popup.SharePopupWindow

class GroupBuyDetailShareAction(private val click: GroupBuyDetailShareClick) : () -> Unit {
    override fun invoke() {
        click.activity.groupViewModel.getShare(click.activity.goodsId, click.activity.shareType)
            .observe(click.activity, Observer {
                // Runs for each value observed, so every new value opens another popup.
                XPopup.Builder(click.activity)
                    .asCustom(SharePopupWindow(click.activity,it.data))
                    .show()
            })
    }
}

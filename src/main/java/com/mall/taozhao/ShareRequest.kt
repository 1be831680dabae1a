/*
 * Share action: asks the view model for share data for the current product and share type, then
 * shows a SharePopupWindow through XPopup.
 */
package com.mall.taozhao

import androidx.lifecycle.Observer

import com.lxj.xpopup.XPopup
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.bean.Share

class ShareRequest(private val activity: ProductDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.productViewModel.getShare(activity.productId, activity.getShareType())
            .observe(activity, Observer {
                XPopup.Builder(activity)
                    .asCustom(SharePopupWindow(activity, it.data as Share))
                    .show()
            })
    }
}

/*
 * Order button handler: inside checkLogin it builds a GoodsInfo from the loaded product detail,
 * calls pushMessageToBrokers, then routes to the fill-order screen through ARouter; with no detail
 * loaded it only shows an error toast.
 */
package com.mall.taozhao

import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.bean.GoodsInfo

class OrderClickListener(private val activity: ProductDetailsActivity) :
    (TextView) -> Unit {

    override fun invoke(view: TextView) {
        activity.checkLogin {
            if (activity.productViewModel.productDetail != null) {
                var goodsInfo = GoodsInfo();
                // productId is a String; toInt throws NumberFormatException unless it holds a
                // plain integer.
                goodsInfo.id = activity.productId.toInt()
                goodsInfo.descr = ""
                goodsInfo.category = activity.type
                activity.productViewModel.productDetail?.let {
                    // TYPE_LICENSE reads the license section (company_name_s as the title); every
                    // other type reads the general detail section.
                    when (activity.type) {
                        "TYPE_LICENSE" -> {
                            // Only the first picture is passed on; an empty picture list yields an
                            // empty string.
                            goodsInfo.pictures =
                                if (it.license.pictures.isNotEmpty()) it.license.pictures.first() else ""
                            goodsInfo.title = it.license.company_name_s
                            goodsInfo.price = it.license.price
                            goodsInfo.serPrice = it.license.serprice
                            // A null deposit becomes an empty string.
                            goodsInfo.deposit = it.license.deposit ?: ""
                        }
                        else -> {
                            goodsInfo.pictures =
                                if (it.detail.pictures.isNotEmpty()) it.detail.pictures.first() else ""
                            goodsInfo.title = it.detail.title ?: ""
                            goodsInfo.price = it.detail.price
                            goodsInfo.serPrice = it.detail.serprice
                            goodsInfo.deposit = it.detail.deposit ?: ""
                        }
                    }
                }
                // Brokers are notified before navigation starts.
                activity.pushMessageToBrokers()
                // The goods travel as a Parcelable; BUNDLE_GROUP is always false and
                // BUNDLE_LICENSE always true here, whatever the product type.
                ARouter.getInstance().build("/order/fillOrderActivity")
                    .withString("BUNDLE_ID", activity.productId)
                    .withParcelable("BUNDLE_GOODS_DETAIL", goodsInfo)
                    .withBoolean("BUNDLE_GROUP", false)
                    .withBoolean("BUNDLE_LICENSE", true)
                    .withString("BUNDLE_TYPE", activity.getGoodsType())
                    .navigation()
            } else normalToast("发生了一些错误")
        }
    }
}

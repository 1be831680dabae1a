/*
 * Handles taps on the child views of one broker row in the product detail screen's broker list.
 * The row is resolved from the broker adapter's data by position. The view id then picks one of
 * three actions: open the broker's detail page, start a private chat, or request a call. The chat
 * and call actions run only through checkLogin.
 */
package com.mall.taozhao

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.mall.taozhao.adapter.ProductBrokerAdapter
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.repos.bean.RecommendBroker
import com.mall.taozhao.repos.bean.TargetUser
import com.mall.taozhao.utils.ActivityUtils

class ProductBrokerClickListener(private val brokerAdapter: ProductBrokerAdapter, private val activity: ProductDetailsActivity) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is taken from brokerAdapter rather than the adapter argument, so the listener
        // must be set on that same adapter or positions will not match.
        val broker: RecommendBroker = brokerAdapter.data[position]
        when (view.id) {
            R.id.cl_broker -> ActivityUtils.startBrokerDetailActivity(activity, broker.user_id.toString())
            R.id.iv_broker_message -> {
                activity.checkLogin {
                    // The chat target carries the current product id and goods type from the
                    // activity, so the chat is tied to this product.
                    val user = TargetUser(broker.user_id.toString(), broker.full_name, activity.productId, activity.getGoodsType())
                    IMManager.getInstance().startPrivateChat(activity, user)
                }
            }
            // Tap ids that match none of these branches are ignored.
            R.id.iv_broker_phone -> {
                activity.checkLogin {
                    activity.callBrokerTelPhone(broker.user_id.toString())
                }
            }
        }
    }

}

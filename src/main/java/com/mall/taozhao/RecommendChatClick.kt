/*
 * Chat button handler for a recommended broker: inside the activity's checkLogin block it opens a
 * private chat through IMManager.
 */
package com.mall.taozhao

import android.widget.TextView

import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.repos.bean.RecommendBroker
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.TargetUser

class RecommendChatClick(
    private val broker: RecommendBroker,
    private val activity: ProductDetailsActivity,
    private val response: ResponseData<*>
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        activity.checkLogin {
            // TargetUser carries the broker's user_id as a string and full_name, together with the
            // activity's productId and goods type.
            IMManager.getInstance().startPrivateChat(
                activity, TargetUser(
                    broker.user_id.toString(),
                    broker.full_name,
                    activity.productId,
                    activity.getGoodsType()
                )
            )
        }
    }
}

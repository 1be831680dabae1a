/*
 * Call icon handler for a recommended broker: passes the broker's user_id as a string to
 * callBrokerTelPhone, without any checkLogin step.
 */
package com.mall.taozhao

import android.widget.ImageView

import com.mall.taozhao.repos.bean.RecommendBroker
import com.mall.taozhao.repos.bean.ResponseData

class RecommendCallClick(
    private val broker: RecommendBroker,
    private val activity: ProductDetailsActivity,
    private val response: ResponseData<*>
) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        activity.callBrokerTelPhone(broker.user_id.toString())
    }
}

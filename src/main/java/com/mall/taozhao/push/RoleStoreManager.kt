/*
 * Maps each push target to the store manager's screens by ARouter path or ActivityUtils helper,
 * keyed by the message id. It mirrors RoleBroker except that the schedule screen gets BUNDLE_STORE
 * true plus the push's productType, and the order detail screen gets the store-manager flag set
 * true and the from-broker flag set false.
 */
package com.mall.taozhao.push

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.ext.getTypes
import com.mall.taozhao.utils.ActivityUtils

class RoleStoreManager : PushEvent {
    override fun startServiceActivity(context: Context, extra: PushMessage2) {
        // BUNDLE_STORE true plus productType as BUNDLE_TYPE give the store view of the schedule;
        // the broker and user roles pass false and no type.
        ARouter.getInstance().build("/order/scheduleActivity")
            .withBoolean("BUNDLE_STORE", true)
            .withString("BUNDLE_ORDER_ID", extra.id)
            .withString("BUNDLE_TYPE", extra.productType)
            .navigation()
    }

    override fun startAnswerActivity(context: Context, extra: PushMessage2) {
        // The message is ignored and an empty string is passed as the second argument.
        ActivityUtils.startMyAnswersActivity(context, "")
    }

    override fun startOrderDetailActivity(context: Context, extra: PushMessage2) {
        // Same route as the broker's order detail, with the flags inverted: store manager true,
        // from-broker false.
        ARouter.getInstance().build("/order/brokerOrderDetailActivity")
            .withString("BUNDLE_ORDER_ID", extra.id)
            .withBoolean("BUNDLE_IS_STORE_MANAGER", true)
            .withBoolean("BUNDLE_IS_FROM_BROKER", false)
            .navigation()
    }

    override fun startInviteActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startInviteActivity(context)
    }

    override fun startArticleActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startRichTextActivity(context, extra.id)
    }

    override fun startTopicActivity(context: Context, extra: PushMessage2) {
        // BUNDLE_ARTICLE false and BUNDLE_TOPIC true select the topic mode of the shared ad detail
        // route.
        ARouter.getInstance().build("/home/adDetailActivity")
            .withString(
                "BUNDLE_ID",
                extra.id
            ).withBoolean("BUNDLE_ARTICLE", false)
            .withBoolean("BUNDLE_TOPIC", true)
            .navigation()
    }

    override fun startCouponActivity(context: Context, extra: PushMessage2) {

    }

    override fun startProductActivity(context: Context, extra: PushMessage2) {
        // productType goes through getTypes before being passed with the id.
        ActivityUtils.startProductActivity(context, extra.id.toString(), getTypes(extra.productType))
    }
}

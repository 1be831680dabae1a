/*
 * Maps each push target to the screen a broker sees, navigating either by ARouter path with bundle
 * extras or through ActivityUtils helpers, with the message id as the target key. Compared with
 * RoleStoreManager, the schedule and order-detail screens get the store flags set false and the
 * broker flag set true.
 */
package com.mall.taozhao.push

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.ext.getTypes
import com.mall.taozhao.utils.ActivityUtils

/**
 * 经纪人
 */
class RoleBroker : PushEvent {
    override fun startServiceActivity(context: Context, extra: PushMessage2) {
        // BUNDLE_STORE false selects the non-store schedule, and no BUNDLE_TYPE is passed, unlike
        // the store manager.
        ARouter.getInstance().build("/order/scheduleActivity")
            .withBoolean("BUNDLE_STORE", false)
            .withString("BUNDLE_ORDER_ID", extra.id)
            .navigation()
    }

    override fun startAnswerActivity(context: Context, extra: PushMessage2) {
        // The message is not used; an empty string goes in as the second argument.
        ActivityUtils.startMyAnswersActivity(context, "")
    }

    override fun startOrderDetailActivity(context: Context, extra: PushMessage2) {
        // Same route as the store manager's order detail, with the flags inverted: store manager
        // false, from-broker true.
        ARouter.getInstance().build("/order/brokerOrderDetailActivity")
            .withString("BUNDLE_ORDER_ID", extra.id)
            .withBoolean("BUNDLE_IS_STORE_MANAGER", false)
            .withBoolean("BUNDLE_IS_FROM_BROKER", true)
            .navigation()
    }

    override fun startInviteActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startInviteActivity(context)
    }

    override fun startArticleActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startRichTextActivity(context, extra.id)
    }

    override fun startTopicActivity(context: Context, extra: PushMessage2) {
        // BUNDLE_ARTICLE false and BUNDLE_TOPIC true select the topic mode of this shared route.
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
        // The id is passed as is, while productType first goes through getTypes.
        ActivityUtils.startProductActivity(context, extra.id.toString(), getTypes(extra.productType))
    }
}

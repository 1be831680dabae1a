/*
 * Routes push targets for an ordinary user, using ARouter paths with extras or ActivityUtils
 * helpers and the message id as key. It shares the schedule, topic and product handling of
 * RoleBroker, but has its own order detail route and also opens the coupon screen.
 */
package com.mall.taozhao.push

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.ext.getTypes
import com.mall.taozhao.utils.ActivityUtils

/**
 * 基础用户消息处理
 */
class RoleUser : PushEvent {
    override fun startServiceActivity(context: Context, extra: PushMessage2) {
        // BUNDLE_STORE false selects the non-store schedule, with no type extra.
        ARouter.getInstance().build("/order/scheduleActivity")
            .withBoolean("BUNDLE_STORE", false)
            .withString("BUNDLE_ORDER_ID", extra.id)
            .navigation()
    }

    override fun startAnswerActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startMyAnswersActivity(context, "")
    }

    override fun startOrderDetailActivity(context: Context, extra: PushMessage2) {
        // Users get a separate order detail route keyed by an Int; toInt throws
        // NumberFormatException for a non-numeric id such as "A12", and nothing here catches it.
        ARouter.getInstance().build("/order/orderDetailActivity")
            .withInt("BUNDLE_ID", extra.id.toInt())
            .navigation()
    }

    override fun startInviteActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startInviteActivity(context)
    }

    override fun startArticleActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startRichTextActivity(context, extra.id)
    }

    override fun startTopicActivity(context: Context, extra: PushMessage2) {
        // Article false and topic true pick the topic view of this route.
        ARouter.getInstance().build("/home/adDetailActivity")
            .withString(
                "BUNDLE_ID",
                extra.id
            ).withBoolean("BUNDLE_ARTICLE", false)
            .withBoolean("BUNDLE_TOPIC", true)
            .navigation()
    }

    override fun startCouponActivity(context: Context, extra: PushMessage2) {
        // Coupon pushes take no id; the helper only receives the context.
        ActivityUtils.startCouponActivity(context)
    }

    override fun startProductActivity(context: Context, extra: PushMessage2) {
        // productType is converted by getTypes before being passed with the id.
        ActivityUtils.startProductActivity(context, extra.id.toString(), getTypes(extra.productType))
    }
}

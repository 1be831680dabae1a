/*
 * Routes push targets for the seller role, mostly through ActivityUtils helpers with the message
 * id. Order-detail and product pushes both open the license screen with the id and productType,
 * coupons open the coupon screen, and topics go to the ad detail route in topic mode.
 */
package com.mall.taozhao.push

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.utils.ActivityUtils

/**
 * 商家
 */
class RoleSeller : PushEvent {
    override fun startServiceActivity(context: Context, extra: PushMessage2) {
    }

    override fun startAnswerActivity(context: Context, extra: PushMessage2) {
        // Ignores the message and passes an empty string, as every role does here.
        ActivityUtils.startMyAnswersActivity(context, "")
    }

    override fun startOrderDetailActivity(context: Context, extra: PushMessage2) {
        // Unlike the other roles, order pushes carry productType as well as the id and land on the
        // same screen as product pushes.
        ActivityUtils.startMyLicenseActivity(context, extra.id, extra.productType)
    }

    override fun startInviteActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startInviteActivity(context)
    }

    override fun startArticleActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startRichTextActivity(context, extra.id)
    }

    override fun startTopicActivity(context: Context, extra: PushMessage2) {
        // Article false and topic true pick the topic view of the shared ad detail route.
        ARouter.getInstance().build("/home/adDetailActivity")
            .withString("BUNDLE_ID", extra.id).withBoolean("BUNDLE_ARTICLE", false)
            .withBoolean(
                "BUNDLE_TOPIC", true).navigation()
    }

    override fun startCouponActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startCouponActivity(context)
    }

    override fun startProductActivity(context: Context, extra: PushMessage2) {
        ActivityUtils.startMyLicenseActivity(context, extra.id, extra.productType)
    }
}

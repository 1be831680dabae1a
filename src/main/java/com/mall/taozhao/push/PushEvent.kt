/*
 * Declares one handler per push target kind (service schedule, answers, order detail, invite,
 * article, topic, coupon, product), each taking a Context and a PushMessage2; RoleBroker,
 * RoleSeller, RoleStoreManager and RoleUser implement it, one class per role.
 */
package com.mall.taozhao.push

import android.content.Context

interface PushEvent {
    fun startServiceActivity(context: Context, extra: PushMessage2)

    fun startAnswerActivity(context: Context, extra: PushMessage2)

    fun startOrderDetailActivity(context: Context, extra: PushMessage2)

    fun startInviteActivity(context: Context, extra: PushMessage2)

    fun startArticleActivity(context: Context, extra: PushMessage2)

    fun startTopicActivity(context: Context, extra: PushMessage2)

    fun startCouponActivity(context: Context, extra: PushMessage2)

    fun startProductActivity(context: Context, extra: PushMessage2)
}

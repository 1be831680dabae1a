/*
 * Chat input plugin that supplies a coupon icon and title and routes each click by conversation
 * type. A group conversation opens the broker-selection screen with the target id as a string. Any
 * other type opens coupon selection with the target id parsed to Int in a one-element list.
 */
package com.mall.taozhao.ext

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R

import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

class CouponPlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable {
        // The !! throws if the drawable resource cannot be loaded.
        return ContextCompat.getDrawable(context, R.drawable.ic_send_coupon)!!
    }

    override fun obtainTitle(p0: Context?): String {
        return "发送优惠券"
    }

    override fun onClick(p0: Fragment?, p1: RongExtension?) {
        if (p1?.conversationType == Conversation.ConversationType.GROUP) {
            ARouter.getInstance().build("/chat/chatBrokerSelectActivity")
                .withString("BUNDLE_ID", p1.targetId).navigation()
        } else {
            ARouter.getInstance().build("/order/selectCouponActivity")
                .withIntegerArrayList("BUNDLE_ID", arrayListOf(p1?.targetId?.toInt())).navigation()
        }
    }

    override fun onActivityResult(p0: Int, p1: Int, p2: Intent?) {

    }

}

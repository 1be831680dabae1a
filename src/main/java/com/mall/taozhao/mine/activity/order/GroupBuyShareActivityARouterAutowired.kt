/*
 * Fills GroupBuyShareActivity's groupShare field from the BUNDLE_ORDER_SHARE parcelable extra of
 * the launching intent when ARouter injection runs on that activity.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.GroupShare

class `GroupBuyShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)

        (target as GroupBuyShareActivity).apply {
            // A missing extra leaves groupShare null, and the cast throws if target is not a
            // GroupBuyShareActivity.
            groupShare = getIntent().getParcelableExtra<GroupShare>("BUNDLE_ORDER_SHARE")
        }
    }
}

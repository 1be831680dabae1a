/*
 * Fills fields of GroupBuyDetailActivity from its launch intent: goodsId from BUNDLE_ID, isShare
 * from BUNDLE_SHARE and storeInfo2 from BUNDLE_STORE.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.StoreInfo2

// ARouter finds this injector by its class name.
class `GroupBuyDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException when target is not a GroupBuyDetailActivity.
        val substitute = target as GroupBuyDetailActivity
        // getStringExtra returns null when BUNDLE_ID is absent.
        substitute.goodsId = substitute.intent.getStringExtra("BUNDLE_ID")
        // The current isShare is the fallback, so a missing extra leaves it unchanged.
        substitute.isShare = substitute.intent.getBooleanExtra("BUNDLE_SHARE", substitute.isShare)
        substitute.storeInfo2 = substitute.intent.getParcelableExtra<StoreInfo2>("BUNDLE_STORE")
    }

}

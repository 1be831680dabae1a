/*
 * Copies the BUNDLE_ID, BUNDLE_DISTANCE and BUNDLE_SELECT_IDS string extras from the intent into
 * StoreDetailActivity's matching fields. It runs when that activity calls ARouter's inject, and
 * any other object fails the cast.
 */
package com.mall.taozhao.nearby

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StoreDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as StoreDetailActivity
        substitute.storeId = substitute.intent.getStringExtra("BUNDLE_ID")
        substitute.distance = substitute.intent.getStringExtra("BUNDLE_DISTANCE")
        substitute.categoryId = substitute.intent.getStringExtra("BUNDLE_SELECT_IDS")
    }
}

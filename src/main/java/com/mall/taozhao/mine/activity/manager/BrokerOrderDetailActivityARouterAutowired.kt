/*
 * Copies BrokerOrderDetailActivity's three routed values out of its launch intent whenever ARouter
 * injects it.
 */
package com.mall.taozhao.mine.activity.manager

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BrokerOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BrokerOrderDetailActivity
    substitute.orderId = substitute.getIntent().getStringExtra("BUNDLE_ORDER_ID")
    // The booleans fall back to the field's current false, so they stay non-null, while the order
    // id has no fallback and becomes null when its extra is absent.
    substitute.isFromBroker = substitute.getIntent().getBooleanExtra("BUNDLE_IS_FROM_BROKER", substitute.isFromBroker!!)
    substitute.isStoreManager = substitute.getIntent().getBooleanExtra("BUNDLE_IS_STORE_MANAGER", substitute.isStoreManager!!)
    }
}

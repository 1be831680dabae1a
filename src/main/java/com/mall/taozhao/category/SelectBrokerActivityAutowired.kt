/*
 * Copies SelectBrokerActivity's routed intent extras into its fields when ARouter injects it,
 * using the keys named in its @Autowired annotations.
 */
package com.mall.taozhao.category

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectBrokerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SelectBrokerActivity
    substitute.storeId = substitute.intent.getStringExtra("BUNDLE_STORE_ID")
    substitute.orderId = substitute.intent.getStringExtra("BUNDLE_ORDER_ID")
    // A missing top-up extra keeps the field's current value, which is false by default.
    substitute.isTopUp = substitute.intent.getBooleanExtra("BUNDLE_TOP_UP", substitute.isTopUp!!)
  }
}

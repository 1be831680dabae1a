/*
 * Copies a ScheduleActivity's route extras into its fields when ARouter injects it.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ScheduleActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: ScheduleActivity = target as ScheduleActivity
    // A missing BUNDLE_ORDER_ID keeps the existing orderId.
    substitute.orderId = substitute.intent.getStringExtra("BUNDLE_ORDER_ID") ?: substitute.orderId
    substitute.isStoreManager = substitute.intent.getBooleanExtra("BUNDLE_STORE", substitute.isStoreManager)
    // With no fallback, a missing BUNDLE_TYPE sets productType to null.
    substitute.productType = substitute.intent.getStringExtra("BUNDLE_TYPE")
  }
}

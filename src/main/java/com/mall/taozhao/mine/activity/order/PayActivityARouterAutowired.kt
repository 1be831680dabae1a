/*
 * Copies PayActivity's intent extras into its @Autowired fields whenever ARouter.inject is called
 * on the activity; keys match the names given in those annotations.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `PayActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      // Throws ClassCastException if inject is called with anything other than a PayActivity.
      val substitute = target as PayActivity
      // A missing string extra keeps the field's current value.
      substitute.orderId = substitute.intent.getStringExtra( "BUNDLE_ORDER_ID") ?: substitute.orderId
      substitute.amount = substitute.intent.getStringExtra( "BUNDLE_ORDER_AMOUNT") ?: substitute.amount
      // No fallback here: a missing broker id sets brokerId to null.
      substitute.brokerId = substitute.intent.getStringExtra( "BUNDLE_BROKER_ID")
      substitute.brokerName = substitute.intent.getStringExtra( "BUNDLE_BROKER_NAME") ?: substitute.brokerName
      substitute.orderNo = substitute.intent.getStringExtra( "BUNDLE_ORDER_NO") ?: substitute.orderNo
      substitute.isGroup = substitute.intent.getBooleanExtra( "BUNDLE_GROUP", substitute.isGroup)
      // Nullable Boolean fields fall back to false when both the extra and the current value are
      // missing.
      substitute.isLicense = substitute.intent.getBooleanExtra( "BUNDLE_LICENSE", substitute.isLicense ?: false)
      substitute.isVip = substitute.intent.getBooleanExtra( "BUNDLE_VIP", substitute.isVip ?: false)
  }
}

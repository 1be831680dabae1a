/*
 * Copies the "BUNDLE_ID" intent extra into StoreCommentActivity.id during ARouter injection; the
 * target must be that activity.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StoreCommentActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as StoreCommentActivity
    substitute.id = substitute.intent.getStringExtra("BUNDLE_ID")
  }
}

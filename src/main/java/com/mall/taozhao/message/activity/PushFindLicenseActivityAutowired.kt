/*
 * Copies the pushed message from the activity's intent into its message field when ARouter injects
 * that activity.
 */
package com.mall.taozhao.message.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.push.PushMessage2

class `PushFindLicenseActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if inject is given any target other than this activity.
    val substitute = target as PushFindLicenseActivity
    // Reads the extra under the same key as the field's Autowired name, and gives null when it is
    // missing.
    substitute.message = substitute.getIntent().getParcelableExtra<PushMessage2>("BUNDLE_PUSH_MESSAGE")
  }
}

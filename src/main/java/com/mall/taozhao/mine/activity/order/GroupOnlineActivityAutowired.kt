/*
 * ARouter injector for GroupOnlineActivity, called through ARouter's inject. It looks up the
 * serialization service, casts the target to the activity and copies the BUNDLE_ID intent extra
 * into its id.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `GroupOnlineActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override public fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    var substitute: GroupOnlineActivity = target as GroupOnlineActivity
    substitute.id = substitute.getIntent().getStringExtra("BUNDLE_ID")
  }
}

/*
 * Copies the launching intent's BUNDLE_ID string extra into StoreResultActivity.id whenever
 * ARouter's inject runs for that activity; a missing extra sets id to null, replacing its
 * empty-string default.
 */
package com.mall.taozhao.category.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `StoreResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target that is not a StoreResultActivity.
        val substitute = target as StoreResultActivity
        substitute.id = substitute.intent.getStringExtra("BUNDLE_ID")

    }
}

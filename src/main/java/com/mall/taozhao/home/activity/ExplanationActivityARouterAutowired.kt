/*
 * When ARouter's inject is called, copies the BUNDLE_TYPE intent extra into
 * ExplanationActivity.type after looking up the serialization service. The target must be an
 * ExplanationActivity, or the cast throws.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExplanationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ExplanationActivity
        // keep the default type when the extra is missing
        substitute.type = substitute.intent.getStringExtra("BUNDLE_TYPE") ?: substitute.type
    }
}

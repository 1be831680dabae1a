/*
 * Copies two string extras from the intent into RichText3Activity's fields when inject is called
 * on it.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the "$$ARouter$$Autowired" class name suffix.
class `RichText3Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        val substitute = target as RichText3Activity
        // getStringExtra returns null for a missing key, so the Elvis keeps the field's current
        // value.
        substitute.id = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.id
        substitute.title = substitute.intent.getStringExtra("BUNDLE_ARTICLE") ?: substitute.title
    }
}

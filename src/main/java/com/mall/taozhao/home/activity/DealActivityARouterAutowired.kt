/*
 * Copies the three route extras from the DealActivity's intent into its fields, keeping each
 * field's current value when the extra is absent.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `DealActivity$$ARouter$$Autowired` : ISyringe {
    private  var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // Any other target type fails the cast with a ClassCastException.
        val substitute: DealActivity = target as DealActivity
        substitute.type = substitute.intent.getStringExtra("BUNDLE_SEARCH_TYPE") ?: substitute.type
        substitute.isDeal = substitute.intent.getBooleanExtra("BUNDLE_DEAL", substitute.isDeal)
        substitute.keyWord = substitute.intent.getStringExtra("BUNDLE_KEYWORD") ?: substitute.keyWord
    }

}

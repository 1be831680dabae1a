/*
 * Copies the two route extras from the activity's intent into BrokerOrderActivity's fields. When
 * an extra is missing, the field keeps its current value.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BrokerOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as BrokerOrderActivity

        // A missing string extra returns null, so the elvis operator keeps the existing default.
        target.type = target.intent.getStringExtra("BUNDLE_TYPE") ?: target.type
        target.isFromOrder = target.intent.getBooleanExtra("BUNDLE_STORE", target.isFromOrder)
    }
}

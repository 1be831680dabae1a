/*
 * Fills a RefundActivity's orderId from its launching intent. It reads the string extra BUNDLE_ID
 * and uses an empty string when the extra is absent. Any other target type fails the cast with a
 * ClassCastException.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RefundActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundActivity
        substitute.orderId = substitute.intent.getStringExtra("BUNDLE_ID") ?: ""
    }

}

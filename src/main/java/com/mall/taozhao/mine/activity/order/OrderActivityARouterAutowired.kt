/*
 * Copies the BUNDLE_POSITION int extra from OrderActivity's intent into its position field when
 * OrderActivity calls ARouter's inject.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so it keeps the generated form
class `OrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if any object other than an OrderActivity is passed in.
        val substitute = `object` as OrderActivity
        // The field's current value is the default, so a missing extra leaves position unchanged.
        substitute.position = substitute.intent.getIntExtra(
            "BUNDLE_POSITION",
            substitute.position
        )
    }
}

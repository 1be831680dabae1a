/*
 * Copies route extras into a SearchClientActivity. BUNDLE_TYPE and BUNDLE_STATE fall back to the
 * field's current value when absent, while BUNDLE_ID is read as a string and becomes null when
 * missing.
 */
package com.mall.taozhao.message.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchClientActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a SearchClientActivity makes this cast throw ClassCastException.
        val substitute = target as SearchClientActivity
        substitute.type =
            substitute.intent.getIntExtra("BUNDLE_TYPE", substitute.type)
        substitute.state =
            substitute.intent.getIntExtra("BUNDLE_STATE", substitute.state)
        substitute.groupId = substitute.intent.getStringExtra("BUNDLE_ID")
    }
}

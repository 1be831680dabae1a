/*
 * Copies the BUNDLE_ID intent extra into SingleSettingActivity.conversationId when ARouter injects
 * that activity, and stores an empty string when the extra is missing.
 */
package com.mall.taozhao.message.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name "<target>$$ARouter$$Autowired".
class `SingleSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes the cast throw, and a null target fails at the !!.
        val substitute = target as SingleSettingActivity?
        substitute!!.conversationId = substitute!!.intent.getStringExtra("BUNDLE_ID") ?: ""

    }
}

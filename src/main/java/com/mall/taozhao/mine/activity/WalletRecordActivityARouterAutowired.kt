/*
 * When ARouter injects a WalletRecordActivity, copies the BUNDLE_TYPE boolean extra from its
 * intent into isBalance. If the extra is absent, the field keeps its current value.
 */
package com.mall.taozhao.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WalletRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WalletRecordActivity
        substitute.isBalance =
            substitute.intent.getBooleanExtra("BUNDLE_TYPE", substitute.isBalance)
    }
}

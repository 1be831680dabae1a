/*
 * When ARouter injects SecondLicenseActivity, reads the BUNDLE_KEYWORD string extra from its
 * intent into keyword; a missing extra leaves keyword null.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SecondLicenseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SecondLicenseActivity
        substitute.keyword = substitute.intent.getStringExtra("BUNDLE_KEYWORD")
    }
}

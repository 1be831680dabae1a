/*
 * Copies the BUNDLE_KEYWORD intent extra into AddressLeaseActivity.keyword when ARouter.inject is
 * called; a missing extra sets it to null, and the SerializationService looked up is not used for
 * this String field.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressLeaseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AddressLeaseActivity
        substitute.keyword = substitute.intent.getStringExtra("BUNDLE_KEYWORD")
    }
}

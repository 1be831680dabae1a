/*
 * Copies the BUNDLE_ID intent string into MySellerActivity.index when ARouter injects the
 * activity, substituting an empty string when the extra is missing.
 */
package com.mall.taozhao.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MySellerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as MySellerActivity).index = target.intent.getStringExtra("BUNDLE_ID").orEmpty()
    }
}

/*
 * Copies the "BUNDLE_STORE" intent extra into CouponStatisticsActivity.storeName when ARouter's
 * inject is called, keeping the current value if the extra is absent.
 */
package com.mall.taozhao.mine.activity.manager

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CouponStatisticsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails with ClassCastException for any other target type.
        val substitute = target as CouponStatisticsActivity
        substitute.storeName = substitute.intent.getStringExtra("BUNDLE_STORE") ?:substitute.storeName
    }
}

/*
 * Fills StoreBrokerActivity2.brokerList from the intent when ARouter injects into that activity.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StoreBrokerActivity2$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as StoreBrokerActivity2
        // A missing extra gives null, but an extra of another type makes this cast throw.
        substitute.brokerList = substitute.intent.getSerializableExtra("BUNDLE_BROKER") as java.util.ArrayList<com.mall.taozhao.repos.bean.BrokerData2>?
    }
}

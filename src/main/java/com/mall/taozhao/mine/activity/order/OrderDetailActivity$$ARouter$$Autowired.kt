/*
 * Copies the BUNDLE_ID int extra from the activity's intent into OrderDetailActivity.orderId,
 * keeping the current value (0 by default) when the extra is absent; ARouter.inject in initView
 * runs it.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val target = `object` as OrderDetailActivity
        // getIntExtra falls back to the existing orderId, so a missing extra never overwrites a
        // value that is already set.
        target.orderId = target.intent.getIntExtra("BUNDLE_ID", target.orderId)
    }
}

/*
 * Copies the route extras from the activity's intent into its @Autowired fields, reading each key
 * with the extra getter that matches the field's type. Each field's current value serves as the
 * fallback, so a missing extra leaves the declared default in place. inject looks up ARouter's
 * SerializationService before reading the extras.
 */
package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the name "<target class>$$ARouter$$Autowired"
class `UploadVoucherActivity$$ARouter$$Autowired`() : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as UploadVoucherActivity
        substitute.run {
            // getStringExtra returns null for a missing key, so the elvis keeps the existing
            // value, for example "" for orderId.
            substitute.orderId = substitute.intent.getStringExtra("BUNDLE_ORDER_ID") ?: orderId
            substitute.isGroup = substitute.intent.getBooleanExtra("BUNDLE_GROUP",isGroup)
            substitute.isTopUp = substitute.intent.getBooleanExtra("BUNDLE_TOP_UP",isTopUp)
            substitute.money = substitute.intent.getStringExtra("BUNDLE_MONEY") ?: money
            substitute.storeId = substitute.intent.getIntExtra("BUNDLE_STORE_ID",storeId)
            substitute.brokerId = substitute.intent.getIntExtra("BUNDLE_BROKER_ID",brokerId)
            substitute.companyId = substitute.intent.getIntExtra("BUNDLE_COMPANY_ID",companyId)
            substitute.remark = substitute.intent.getStringExtra("BUNDLE_REMARK") ?: remark
            // A null isVip is turned into false for the fallback, and getBooleanExtra returns a
            // primitive, so the field is never null after injection.
            substitute.isVip = substitute.intent.getBooleanExtra("BUNDLE_VIP",isVip ?: false)
        }
    }
}

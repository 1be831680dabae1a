/*
 * Implements ARouter's ISyringe for ValuationResultActivity. inject casts the target and copies
 * the Parcelable BUNDLE_VALUATION extra into its valuation field.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.Valuation

class `ValuationResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        // Throws ClassCastException for any other target type.
        val substitute = target as ValuationResultActivity
        // A missing extra leaves valuation null.
        substitute.valuation = substitute.intent.getParcelableExtra<Valuation>("BUNDLE_VALUATION")
    }
}

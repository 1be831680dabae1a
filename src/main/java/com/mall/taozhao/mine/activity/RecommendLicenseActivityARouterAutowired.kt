package com.mall.taozhao.mine.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills RecommendLicenseActivity's @Autowired fields from its intent; ARouter's inject loads this class by name.
 */
class `RecommendLicenseActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as RecommendLicenseActivity
        substitute.licenseId = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.licenseId
        substitute.type = substitute.intent.getStringExtra("BUNDLE_TYPE") ?: substitute.type
    }
}

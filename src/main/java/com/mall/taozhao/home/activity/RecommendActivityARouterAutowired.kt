package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter's injector for RecommendActivity (found by its class name): copies the BUNDLE_ID extra
 * into recommendId; a missing extra keeps the empty default.
 */
class `RecommendActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as RecommendActivity
        substitute.recommendId = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.recommendId
    }
}

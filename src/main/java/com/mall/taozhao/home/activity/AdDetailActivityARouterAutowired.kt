package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter's injector for AdDetailActivity (found by its class name): copies the route's
 * BUNDLE_ARTICLE, BUNDLE_TOPIC and BUNDLE_ID extras into the fields; a missing extra keeps the
 * field's default.
 */
class `AdDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as AdDetailActivity
        substitute.isArticle = substitute.intent.getBooleanExtra("BUNDLE_ARTICLE", substitute.isArticle)
        substitute.isTopic = substitute.intent.getBooleanExtra("BUNDLE_TOPIC", substitute.isTopic)
        substitute.detailId = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.detailId
    }
}

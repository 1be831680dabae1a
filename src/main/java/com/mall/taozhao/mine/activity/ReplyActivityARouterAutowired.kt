package com.mall.taozhao.mine.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills ReplyActivity's @Autowired fields from its intent; ARouter's inject loads this class by name.
 */
class `ReplyActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as ReplyActivity
        substitute.label = substitute.intent.getStringExtra("BUNDLE_LABEL") ?: substitute.label
        substitute.title = substitute.intent.getStringExtra("BUNDLE_TITLE") ?: substitute.title
        substitute.questionId = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.questionId
    }
}

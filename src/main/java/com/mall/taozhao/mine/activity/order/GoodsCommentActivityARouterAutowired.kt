package com.mall.taozhao.mine.activity.order

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies GoodsCommentActivity's route extras into its @Autowired fields when initView calls
 * ARouter inject; a missing extra keeps the field's current value.
 */
class `GoodsCommentActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as GoodsCommentActivity
        substitute.targetId = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.targetId
        substitute.isStore = substitute.intent.getBooleanExtra("BUNDLE_STORE", substitute.isStore)
    }
}

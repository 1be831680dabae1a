package com.mall.taozhao.message.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills TransferGroupActivity's @Autowired groupId from its intent; ARouter's inject loads this class by
 * name.
 */
class `TransferGroupActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as TransferGroupActivity
        substitute.groupId = substitute.intent.getStringExtra("BUNDLE_ID") ?: substitute.groupId
    }
}

/*
 * Fills TransferActivity's route fields from its intent when ARouter.inject runs. keyword comes
 * from "BUNDLE_KEYWORD" and is null if that extra is absent. mCurrentPosition comes from
 * "BUNDLE_INDEX" and keeps its current value when that extra is missing.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TransferActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as TransferActivity
        substitute.keyword = substitute.intent.getStringExtra("BUNDLE_KEYWORD")
        substitute.mCurrentPosition = substitute.intent.getIntExtra("BUNDLE_INDEX", substitute.mCurrentPosition)
    }

}

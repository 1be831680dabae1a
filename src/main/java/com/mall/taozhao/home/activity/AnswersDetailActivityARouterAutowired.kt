/*
 * Implements ISyringe. inject looks up the SerializationService, casts the target to
 * AnswersDetailActivity and copies its BUNDLE_ANSWERS_ID intent extra, as a string, into
 * answersId.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AnswersDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as AnswersDetailActivity
        substitute.answersId = substitute.intent.getStringExtra("BUNDLE_ANSWERS_ID").toString()
    }
}

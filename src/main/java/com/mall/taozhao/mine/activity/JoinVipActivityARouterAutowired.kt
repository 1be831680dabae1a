/*
 * Copies the BUNDLE_TYPE int extra from the launching intent into JoinVipActivity.type when
 * ARouter injection runs.
 */
package com.mall.taozhao.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 参数自动装载赋值工具类
 */
class `JoinVipActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if the target is not a JoinVipActivity; an absent extra keeps the
        // field's current value.
        val substitute = target as JoinVipActivity

        substitute.type =
            substitute.intent.getIntExtra("BUNDLE_TYPE", substitute.type)
    }
}

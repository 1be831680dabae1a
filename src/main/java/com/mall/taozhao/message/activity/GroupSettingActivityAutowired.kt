/*
 * Copies the BUNDLE_ID intent extra into GroupSettingActivity.id when initTitle calls
 * ARouter.getInstance().inject(this); the object passed in must be that activity.
 */
package com.mall.taozhao.message.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GroupSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = `object` as GroupSettingActivity
        substitute.id = substitute.intent.getStringExtra("BUNDLE_ID")

    }
}

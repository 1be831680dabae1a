/*
 * Copies the BUNDLE_NAME and BUNDLE_URL string extras from a WebActivity's launching intent into
 * its name and url fields.
 */
package com.mall.taozhao.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter by name to fill the @Autowired fields of WebActivity.
class `WebActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val activity = target as WebActivity

        // A missing extra leaves the field unchanged, so name and url keep their empty defaults.
        activity.name = activity.intent.getStringExtra("BUNDLE_NAME") ?: activity.name

        activity.url = activity.intent.getStringExtra("BUNDLE_URL") ?: activity.url

    }

}

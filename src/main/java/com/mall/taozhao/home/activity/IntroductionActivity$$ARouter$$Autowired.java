/*
 * When ARouter injects an IntroductionActivity, this copies the "BUNDLE_CONTENT" string extra from
 * its launching intent into the activity's content field.
 */
package com.mall.taozhao.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ARouter finds this injector by its class name
public class IntroductionActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // Any other target type fails here with a ClassCastException.
        IntroductionActivity substitute = (IntroductionActivity) target;
        substitute.content = substitute.getIntent().getStringExtra("BUNDLE_CONTENT");
    }
}
